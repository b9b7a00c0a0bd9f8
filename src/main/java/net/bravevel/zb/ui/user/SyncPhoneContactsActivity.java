/*
 * Reads every phone-book number once READ_CONTACTS is granted and sends the digit-only numbers to
 * the server. It then lists all contacts, attaching the matching user to each number the server
 * returns. loadContacts runs on start, on a tap of the error layout, and again through
 * EasyPermissions after the request with code RC is granted. A denial shows a tappable error. An
 * empty phone book shows a no-data message and sends no request.
 */
package net.bravevel.zb.ui.user;

import android.Manifest;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.SyncPhoneContactsAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.PhoneContactsInfo;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 手机通讯录：读出通讯录的号码，交给服务器找出其中的众包用户(可关注)，其余的可发短信邀请
 */
public class SyncPhoneContactsActivity extends BaseBackActivity implements EasyPermissions.PermissionCallbacks {
    private static final int RC = 0x12;
    private EmptyLayout mEmptyLayout;
    private SyncPhoneContactsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sync_phone_contacts;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("手机通讯录");
        mEmptyLayout = findView(R.id.el_tip);
        // Retry taps reach onClick only while the layout shows a network error.
        mEmptyLayout.setOnLayoutClickListener(this);
        mAdapter = new SyncPhoneContactsAdapter(this);
        ((ListView) findView(R.id.listView)).setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        loadContacts();
    }

    @Override
    public void onClick(View v) {
        // The error layout retries.
        if (v.getId() == R.id.el_tip)
            loadContacts();
    }

    @AfterPermissionGranted(RC)
    public void loadContacts() {
        String[] perms = {Manifest.permission.READ_CONTACTS};
        // Without the permission it asks and returns; after a grant, EasyPermissions calls this
        // annotated method again.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "众包需要读取通讯录权限, 请允许权限~", RC, perms);
            return;
        }
        List<PhoneContactsInfo> contacts = readContacts();
        if (contacts.isEmpty()) {
            mEmptyLayout.setNoDataContent("通讯录中没有联系人");
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            checkContacts(contacts);
        }
    }

    /**
     * Every number of the phone book, reduced to its digits (the form the server compares).
     */
    private List<PhoneContactsInfo> readContacts() {
        List<PhoneContactsInfo> contacts = new ArrayList<>();
        // Only the name and number columns are requested; indexes 0 and 1 below follow this
        // projection order.
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor == null)
            return contacts;
        while (cursor.moveToNext()) {
            // Keeps only the digits, so "(010) 555-12" becomes "01055512". A null number, or one
            // with no digits, becomes empty and its row is skipped.
            String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
            if (!TextUtils.isEmpty(number))
                contacts.add(new PhoneContactsInfo(cursor.getString(0), number));
        }
        // One person with several numbers gives several entries in the returned list.
        cursor.close();
        return contacts;
    }

    /**
     * Sends the numbers joined by "," and gives each contact the user the server found for its
     * number; the others stay without a user and are offered an invitation.
     */
    private void checkContacts(final List<PhoneContactsInfo> contacts) {
        // Numbers are sent in phone-book order; three contacts give, for example, "123,456,789".
        List<String> numbers = new ArrayList<>();
        for (PhoneContactsInfo info : contacts)
            numbers.add(info.getPhoneNumber());
        ZbApi.checkContacts(TextUtils.join(",", numbers), new ZbCallback<List<User>>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onSuccess(List<User> users) {
                // A contact matches only if its digit-only number equals the user's mobile phone
                // exactly; a contact that matches several users keeps the last one. The loop makes
                // contacts × users comparisons.
                for (PhoneContactsInfo info : contacts)
                    for (User user : users)
                        if (info.getPhoneNumber().equals(user.getMobilePhone()))
                            info.setUser(user);
                // Clearing first keeps a retry from doubling the list.
                mAdapter.clear();
                mAdapter.addItem(contacts);
                mEmptyLayout.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        // The error type is set first so the layout becomes tappable for a retry; its text is then
        // replaced by the permission message.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mEmptyLayout.setErrorMessage("没有读取通讯录的权限，点击重试");
    }
}
