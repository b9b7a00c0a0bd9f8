/*
 * Message tab that lists conversations. BenchPresenter fills the BenchAdapter, which the fragment
 * hands over as its data observable, and reports loading and empty states, which map onto an
 * EmptyLayout. The presenter is started in initData, refreshed on every onResume and destroyed
 * with the view. Tapping a row opens ChatActivity for that user, and a separate button opens the
 * contacts screen.
 */
package net.bravevel.zb.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.BenchAdapter;
import net.bravevel.zb.adapter.callback.BenchAdapterCallback;
import net.bravevel.zb.model.view.BenchViewModel;
import net.bravevel.zb.presenter.BenchPresenter;
import net.bravevel.zb.presenter.view.BenchView;
import net.bravevel.zb.presenter.view.DataObservable;
import net.bravevel.zb.ui.base.BaseFragment;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.user.ContactsActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;

/**
 * 消息：会话列表，点击进入聊天；通讯录的入口
 */
public class BenchFragment extends BaseFragment implements BenchView, BenchAdapterCallback {
    private RecyclerView mRecycler;
    private EmptyLayout mEmpty;
    private BenchAdapter mAdapter;
    private BenchPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bench;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRecycler = findView(R.id.rv_bench);
        mEmpty = findView(R.id.el_bench);
        // Text shown once showNull switches the layout to NODATA.
        mEmpty.setNoDataContent("暂无消息");
        // The adapter gets this fragment as its callback, so row taps come back to onItemSelected
        // and image loading uses getImgLoader.
        mAdapter = new BenchAdapter(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(mAdapter);
        // onClick calls super.onClick first and then checks for this button's id.
        findView(R.id.bt_bench_contacts).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new BenchPresenter(this);
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after the user returns from a chat; this relies on
        // initData having created the presenter before the first onResume.
        mPresenter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down with the view rather than with the fragment.
        mPresenter.destroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_bench_contacts)
            ActivityUtils.showActivity(getActivity(), ContactsActivity.class);
    }

    @Override
    public void onItemSelected(int position, BenchViewModel model) {
        // Opens the chat with this row's user id and name, without an Opus.
        ChatActivity.show(getActivity(), model.getUserId(), model.getUserName());
    }

    @Override
    public RequestManager getImgLoader() {
        // Glide bound to this fragment, so image loads follow its lifecycle.
        return Glide.with(this);
    }

    @Override
    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    @Override
    public DataObservable<BenchViewModel> getDataObservable() {
        return mAdapter;
    }

    @Override
    public void showLoading() {
        // The EmptyLayout shows its loading state while the presenter fetches.
        mEmpty.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void hideLoading() {
        // hideLoading and hideNull both dismiss the same layout; the state the presenter reports
        // last decides what is shown.
        mEmpty.dismiss();
    }

    @Override
    public void hideNull() {
        mEmpty.dismiss();
    }

    @Override
    public void showNull() {
        // Shows the "暂无消息" text set in initWidget.
        mEmpty.setErrorType(EmptyLayout.NODATA);
    }
}
