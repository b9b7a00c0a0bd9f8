/*
 * Searches users by the trimmed text of the query field and lists the results. An EmptyLayout
 * reports loading, network error or no match. The search button and a tap on the error layout both
 * run queryUser. updateRelation, from the AddContactsView interface, sets a row's relation by
 * position and redraws that row.
 */
package net.bravevel.zb.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.AddFriendAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.presenter.view.AddContactsView;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 添加好友：按昵称或手机号查找用户，在结果中关注
 */
public class AddFriendActivity extends BaseBackActivity implements AddContactsView {
    private EditText mEtQuery;
    private EmptyLayout mEmptyLayout;
    private AddFriendAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("添加好友");
        mEtQuery = findView(R.id.et_query);
        mEmptyLayout = findView(R.id.el_tip);
        mEmptyLayout.setNoDataContent("没有找到该用户");
        // Hidden until the first search, since the layout's constructor leaves it in the loading
        // state.
        mEmptyLayout.dismiss();
        // EmptyLayout passes taps on only while it shows a network error, so this retry fires only
        // in that state.
        mEmptyLayout.setOnLayoutClickListener(this);
        mAdapter = new AddFriendAdapter(this);
        ((ListView) findView(R.id.listView)).setAdapter(mAdapter);
        findViewById(R.id.bt_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The error layout retries the search, as the search button does.
        if (v.getId() == R.id.bt_search || v.getId() == R.id.el_tip)
            queryUser(mEtQuery.getText().toString().trim());
    }

    @Override
    public void queryUser(String text) {
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("请输入昵称或手机号");
            return;
        }
        ZbApi.queryUser(text, new ZbCallback<List<User>>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                // Old results are cleared when each search starts, so they never mix with the new
                // ones.
                mAdapter.clear();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onSuccess(List<User> users) {
                // Rows are added before the state is chosen. An empty list shows the no-data text
                // set in initWidget.
                mAdapter.addItem(users);
                if (users.isEmpty())
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                else
                    mEmptyLayout.dismiss();
            }
        });
    }

    /**
     * Shows the row at position with the given relation, as the adapter does after its own update.
     */
    @Override
    public void updateRelation(int position, int relation) {
        // The adapter's own item is changed and then set again at the same position so that its
        // row redraws.
        User user = mAdapter.getItem(position);
        user.setRelation(relation);
        mAdapter.updateItem(position, user);
    }
}
