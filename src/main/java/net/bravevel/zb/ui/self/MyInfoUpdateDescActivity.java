/*
 * Edits the user's description and returns the updated user to the screen that opened it. show
 * serializes the User into the launch bundle, and initData reads it back and pre-fills the text
 * field. The done button checks that the field is not empty, then sends the new text to the
 * server. When the server's result is ok, the changed User goes back under
 * MyInfoActivity.BUNDLE_KEY_MY_USER and the screen finishes.
 */
package net.bravevel.zb.ui.self;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.LoginResult;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

public class MyInfoUpdateDescActivity extends BaseBackActivity {
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.tl_desc)
    TextInputLayout tlDesc;
    /**
     * Holds the User deserialized from the launch bundle; its description is changed locally and
     * the object is sent back as the result.
     */
    private User mUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info_update_desc;
    }

    @OnClick({R.id.bt_done})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_done: {
                updateDesc();
            }
            break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The user comes only from the bundle that show builds, so when no bundle is present the
        // field stays empty and mUser stays null.
        if (mBundle != null) {
            mUser = (User) getBundleSerializable(MyInfoActivity.BUNDLE_KEY_MY_USER);
            etDesc.setText(mUser.getDesc());
        }
    }


    /**
     * checkInputInfo returns true on an error, so the request is sent only when it returns false.
     * newDesc is captured before the call so the callback stores exactly the text that was sent.
     */
    private void updateDesc() {
        if (!checkInputInfo()) {
            final String newDesc = etDesc.getText().toString();
            final ProgressDialog waitDialog = DialogHelp.getWaitDialog(MyInfoUpdateDescActivity.this, "更新个人简介");
            ZbApi.updateMyInfoDesc(newDesc, new ZbCallback<LoginResult>() {
                @Override
                public void onStart(Request request) {
                    super.onStart(request);
                    waitDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    waitDialog.dismiss();
                }

                @Override
                public void onFailure(Request request, Response response, Exception e) {
                    ToastUtils.showNetWorkError();
                }

                @Override
                public void onSuccess(LoginResult resultBean) {
                    // mUser is changed before the ok check, but it is returned to the caller only
                    // when the result is ok; otherwise the screen stays open.
                    if (resultBean == null) return;
                    mUser.setDesc(newDesc);
                    if (resultBean.getResult().ok()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(MyInfoActivity.BUNDLE_KEY_MY_USER, mUser);
                        ActivityUtils.setResult(MyInfoUpdateDescActivity.this, bundle);
                        MyInfoUpdateDescActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Returns true when there is a problem, which is an empty field, and shows the error on the
     * input layout.
     */
    private boolean checkInputInfo() {
        boolean check = false;
        if (etDesc.length() == 0) {
            tlDesc.setError("没有简介，请重新输入");
            check = true;
        }
        return check;
    }

    /**
     * Passes the user in the bundle, which initData later reads back, and starts this screen for a
     * result.
     */
    public static void show(Activity activity, User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MyInfoActivity.BUNDLE_KEY_MY_USER, user);
        // The request code must be MyInfoActivity.CODE_UPDATE_MY_INFO_REQUEST, or the returned
        // user is never applied.
        ActivityUtils.showActivityForResult(activity, MyInfoUpdateDescActivity.class, bundle, MyInfoActivity.CODE_UPDATE_MY_INFO_REQUEST);
    }
}
