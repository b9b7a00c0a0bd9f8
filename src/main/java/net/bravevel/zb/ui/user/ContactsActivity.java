/*
 * Shows the contact list through ContactsPresenter, which fills the adapter's DataObservable and
 * sets the loading and empty states through the ContactsView methods here. The presenter is
 * created in initWidget and refreshed on every onResume. The buttons open the add-friend and
 * phone-contacts screens. A tapped contact opens a chat with its id and name.
 */
package net.bravevel.zb.ui.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.ContactListAdapter;
import net.bravevel.zb.adapter.callback.ContactsAdapterCallback;
import net.bravevel.zb.model.view.ContactViewModel;
import net.bravevel.zb.presenter.ContactsPresenter;
import net.bravevel.zb.presenter.view.ContactsView;
import net.bravevel.zb.presenter.view.DataObservable;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;

/**
 * 联系人：我关注的和关注我的用户，按拼音首字母分组(管理员在 ☆ 组)，点击进入私信
 */
public class ContactsActivity extends BaseBackActivity implements ContactsView, ContactsAdapterCallback {
    private EmptyLayout mEmptyLayout;
    private ContactListAdapter mAdapter;
    private ContactsPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("联系人");
        mEmptyLayout = findView(R.id.el_tip);
        mEmptyLayout.setNoDataContent("还没有联系人，去添加好友吧～");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.bt_add_friend).setOnClickListener(this);
        findViewById(R.id.bt_phone_contacts).setOnClickListener(this);
        // The adapter already exists when the presenter is built, so getDataObservable returns its
        // observable whenever the presenter asks.
        mPresenter = new ContactsPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so users followed on the add-friend or phone-contacts
        // screens show up.
        mPresenter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_friend:
                ActivityUtils.showActivity(this, AddFriendActivity.class);
                break;
            case R.id.bt_phone_contacts:
                ActivityUtils.showActivity(this, SyncPhoneContactsActivity.class);
                break;
        }
    }

    @Override
    public void onItemSelected(int position, ContactViewModel model) {
        ChatActivity.show(this, model.getId(), model.getName());
    }

    @Override
    public DataObservable<ContactViewModel> getDataObservable() {
        return mAdapter.getDataObservable();
    }

    @Override
    public void showLoading() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void hideLoading() {
        // hideLoading and hideNull both just hide the layout, so it makes no difference which one
        // the presenter calls.
        mEmptyLayout.dismiss();
    }

    @Override
    public void hideNull() {
        mEmptyLayout.dismiss();
    }

    @Override
    public void showNull() {
        // Shows the invitation text set in initWidget.
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
    }
}
