/*
 * Shows the reviews a user has received; the user id is read as the long "hisuid" from the bundle.
 * UserJudgesPresenter loads the reviews into the adapter's DataObservable and calls the loading
 * and empty-state methods here. onItemSelected does nothing, so tapping a row has no effect.
 */
package net.bravevel.zb.ui.user;


import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.UserJudgeAdapter;
import net.bravevel.zb.adapter.callback.UserJudgesAdapterCallback;
import net.bravevel.zb.model.view.UserJudgeViewModel;
import net.bravevel.zb.presenter.UserJudgesPresenter;
import net.bravevel.zb.presenter.view.DataObservable;
import net.bravevel.zb.presenter.view.UserJudgesView;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;

/**
 * 用户收到的评价，"hisuid" 为用户 id
 */
public class UserJudgeActivity extends BaseBackActivity implements UserJudgesView, UserJudgesAdapterCallback {
    private long mHisId;
    private EmptyLayout mEmptyLayout;
    private UserJudgeAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_judge;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing key gives 0, and that 0 is still passed to the presenter.
        mHisId = bundle.getLong("hisuid", 0);
        return true;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("TA的评价");
        mEmptyLayout = findView(R.id.el_tip);
        mEmptyLayout.setNoDataContent("TA还没有收到评价～");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserJudgeAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // A new presenter is made for this single load and is not kept in a field.
        new UserJudgesPresenter(this).load(mHisId);
    }

    @Override
    public DataObservable<UserJudgeViewModel> getDataObservable() {
        return mAdapter.getDataObservable();
    }

    @Override
    public void showLoading() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void hideLoading() {
        // hideLoading and hideNull both just hide the layout.
        mEmptyLayout.dismiss();
    }

    @Override
    public void hideNull() {
        mEmptyLayout.dismiss();
    }

    @Override
    public void showNull() {
        // Shows the no-reviews text set in initWidget.
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
    }

    @Override
    public void onItemSelected(int position, UserJudgeViewModel model) {
    }
}
