/*
 * Shows the signed-in user's profile and starts the screens that edit it. initData first fills the
 * views from the cached user, then fetches fresh data from the server, re-fills the views and
 * re-caches the result. A broadcast receiver re-fills from the cache whenever user info changes,
 * and onDestroy unregisters it. Clicks do nothing until fillInformation has stored a user in
 * mUser. The portrait flow runs choosePortrait for the permission check and crop picker, then
 * onActivityResult, then updatePortrait(Bitmap) to upload, then updatePortrait(LoginResult) to
 * show the new image.
 */
package net.bravevel.zb.ui.self;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.LoginResult;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.Result;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.receiver.UserInfoChangeBroadcastReceiver;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ImageUtils;
import net.bravevel.zb.utils.ToastUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MyInfoActivity extends BaseBackActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * MyInfoUpdateDescActivity.show starts the description editor with this code, and its result
     * comes back here under it.
     */
    public static final int CODE_UPDATE_MY_INFO_REQUEST = 1000;
    /**
     * Key for the User that is serialized into the description editor's bundle and returned in its
     * result intent.
     */
    public static final String BUNDLE_KEY_MY_USER = "bundle_key_my_user";
    /**
     * Request code for the crop picker started by choosePortrait; onActivityResult routes its
     * returned bitmap to updatePortrait.
     */
    private static final int CODE_CHOOSE_SMALL_PICTURE = 1001;

    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_realname)
    TextView tvRealname;
    @Bind(R.id.tv_realname_certify)
    TextView tvRealnameCertify;
    @Bind(R.id.tv_mobile_phone)
    TextView tvMobilePhone;
    @Bind(R.id.tv_expertise)
    TextView tvExpertise;
    @Bind(R.id.tv_devplatform)
    TextView tvDevplatform;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    /**
     * Last non-null user given to fillInformation; it stays null until the cache or the server
     * supplies one.
     */
    private User mUser;
    /**
     * Kept so that onDestroy can unregister the same instance that initData registered.
     */
    private UserInfoChangeBroadcastReceiver receiver;
    final int RC = 1;//权限请求Code

    /**
     * An empty or null phone number opens the binding screen; otherwise the existing number goes
     * to the details screen in the bundle.
     */
    private void toBindMobilePhone() {
        if (TextUtils.isEmpty(mUser.getMobilePhone()))
            ActivityUtils.showActivity(this, BindMobilePhoneActivity.class);
        else {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_mobile_phone", mUser.getMobilePhone());
            ActivityUtils.showActivity(this, MyBindMobilePhoneInfoActivity.class, bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myinfo;
    }

    @Override
    public void initWidget() {
    }

    @OnClick({R.id.ll_desc, R.id.rl_certify, R.id.logout_btn, R.id.ll_nickname, R.id.iv_portrait, R.id.userinfo_rl_phonenum})
    @Override
    public void onClick(View v) {
        // Guards every branch below, since each one reads mUser or assumes a loaded profile.
        if (mUser == null) return;
        switch (v.getId()) {
            case R.id.iv_portrait: {
                choosePortrait();
            }
            break;
            case R.id.ll_nickname: {
                Bundle updateNickNameBundle = new Bundle();
                updateNickNameBundle.putString("bundle_key_nickname", mUser.getName());
                ActivityUtils.showActivity(this, MyInfoUpdateNickNameActivity.class, updateNickNameBundle);
            }
            break;
            case R.id.ll_desc: {
                MyInfoUpdateDescActivity.show(this, mUser);
            }
            break;
            case R.id.rl_certify: {
                ActivityUtils.showActivity(this, MyCertifyInfoActivity.class);
            }
            break;
            case R.id.logout_btn: {
                showLogoutConfirm();
            }
            break;
            case R.id.userinfo_rl_phonenum: {
                toBindMobilePhone();
            }
            break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Fills from the cache first so the screen is populated before the network reply arrives;
        // a null cached user changes nothing.
        fillInformation(UserCache.getMe());
        // The wait dialog is shown in onStart and dismissed in onFinish, whether the request
        // succeeded or failed.
        final ProgressDialog dialog = DialogHelp.getWaitDialog(this, "");
        ZbApi.getMyInformation(new ZbCallback<User>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(User user) {
                // fillInformation ignores null, so a null reply keeps the cached data on screen,
                // and only a non-null user replaces the cache.
                fillInformation(user);
                if (user != null) {
                    UserCache.put(user);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onStart(Request request) {
                super.onStart(request);
                dialog.show();
            }
        });

        // The callback reloads from UserCache rather than from the broadcast itself, so the cache
        // must be updated before the broadcast is sent.
        receiver = UserInfoChangeBroadcastReceiver.registerReceiver(this, changeUserInfoCallBack);
    }

    /**
     * Treats the literal text "null" in any case like an empty value; for example, a location of
     * "NULL" shows the given placeholder instead.
     */
    private void showInfoCheck(TextView tv, String info, String nullString) {
        if (TextUtils.isEmpty(info) || info.equalsIgnoreCase("null")) {
            tv.setText(nullString);
        } else {
            tv.setText(info);
        }
    }

    /**
     * Shows the real name only when the user is person-certified; otherwise both views get the
     * same not-certified text.
     */
    private void checkIsRealNameVerify(User user) {
        if (user.isPersonCert()) {
            tvRealname.setText(user.getRealName());
            tvRealnameCertify.setText("已通过实名认证");
        } else {
            tvRealname.setText("未认证");
            tvRealnameCertify.setText("未认证");
        }
    }

    /**
     * A null user leaves both the views and mUser unchanged; a non-null one replaces mUser and
     * rewrites every field.
     */
    private void fillInformation(User user) {
        if (user != null) {
            setPortrait(R.id.iv_portrait, user.getPortrait());
            mUser = user;
            tvNickname.setText(user.getName());

            showInfoCheck(tvLocation, user.getLocation(), "未填写");
            showInfoCheck(tvDesc, user.getDesc(), "未填写描述");
            showInfoCheck(tvMobilePhone, user.getMobilePhone(), "未绑定手机号");
            checkIsRealNameVerify(user);
            showInfoCheck(tvExpertise, user.getExpertise(), "未填写");
            showInfoCheck(tvDevplatform, user.getDevplatform(), "未填写");
        }
    }

    /**
     * The server logout runs only after the user confirms. Local logout through AppPresenter
     * happens only on success; a failure shows a network error and keeps the user on this screen.
     */
    private void showLogoutConfirm() {
        DialogHelp.getConfirmDialog(this, "是否注销登录?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                final ProgressDialog waitDialog = DialogHelp.getWaitDialog(MyInfoActivity.this, "正在注销...");
                ZbApi.logoutUser(new ZbCallback<String>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                        ToastUtils.showNetWorkError();
                    }

                    @Override
                    public void onSuccess(String response) {
                        AppPresenter.logout(MyInfoActivity.this);
                    }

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
                });


            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor usually returns no intent; resultCode itself is not
        // checked.
        if (data == null) return;
        switch (requestCode) {
            case CODE_UPDATE_MY_INFO_REQUEST: {
                // The editor returns the whole updated User, so the screen is refreshed from it
                // without another server call.
                fillInformation((User) data.getSerializableExtra(BUNDLE_KEY_MY_USER));
            }
            break;
            case CODE_CHOOSE_SMALL_PICTURE: {
                // The bitmap arrives inline under "data" because choosePortrait asked for
                // return-data.
                Bitmap bitmap = data.getParcelableExtra("data");
                updatePortrait(bitmap);
            }
            break;
        }
    }

    /**
     * Built as a field initializer, so it already exists when initData passes it to
     * registerReceiver.
     */
    private UserInfoChangeBroadcastReceiver.CallBack changeUserInfoCallBack = new UserInfoChangeBroadcastReceiver.CallBack() {
        @Override
        public void changeUserInfo() {
            fillInformation(UserCache.getMe());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if initData never ran, which avoids unregistering a receiver that was never
        // registered.
        if (receiver != null) unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reports the outcome to onPermissionsGranted or onPermissionsDenied and
        // re-invokes methods annotated with this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        // Confirming opens the system's application settings list, where the user can grant the
        // permission by hand.
        DialogHelp.getConfirmDialog(this, "没有权限, 你需要去[设置-应用-众包]中设置权限.", "去设置", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyInfoActivity.this.startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
            }
        }).show();
    }

    /**
     * READ_EXTERNAL_STORAGE was added to Manifest.permission in API 16 (JELLY_BEAN), so older
     * devices request only CAMERA.
     */
    @AfterPermissionGranted(RC)
    private void choosePortrait() {
        String[] perms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            perms = new String[]{Manifest.permission.CAMERA};
        }
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Asks the picker for a square crop scaled to 200 by 200 pixels and returned inline as
            // a bitmap rather than written to a file.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, CODE_CHOOSE_SMALL_PICTURE);
        } else {
            EasyPermissions.requestPermissions(this, "读取图片需要拍照与读取权限, 请允许权限~", RC, perms);
        }
    }

    /**
     * The bitmap is saved to a cache file at quality 100 and recycled right away, so it must not
     * be used after saveToCacheFile. The upload's reply then goes to the LoginResult overload.
     */
    private void updatePortrait(Bitmap bmp) {
        if (bmp == null) {
            ToastUtils.showToast("获取文件失败");
        } else {
            File file = ImageUtils.saveToCacheFile(bmp, 100);
            bmp.recycle();
            final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "上传中...");
            ZbApi.updateMyInfoPortrait(file, new ZbCallback<LoginResult>() {
                @Override
                public void onFailure(Request request, Response response, Exception e) {
                    ToastUtils.showToast("上传失败");
                }

                @Override
                public void onSuccess(LoginResult response) {
                    updatePortrait(response);
                }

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
            });
        }
    }

    /**
     * Shows any server message whether or not the upload succeeded. The portrait is updated only
     * when the result is ok and the returned user has a non-empty portrait value.
     */
    private void updatePortrait(LoginResult resultBean) {
        if (resultBean != null) {
            Result result = resultBean.getResult();
            if (result != null) {
                if (!TextUtils.isEmpty(result.getMessage())) {
                    ToastUtils.showToast(result.getMessage());
                }
                if (result.ok()) {
                    User user = resultBean.getUser();
                    if (user != null && !TextUtils.isEmpty(user.getPortrait())) {
                        setPortrait(R.id.iv_portrait, user.getPortrait());
                    }
                }
            }
        }
    }
}
