/*
 * Binds a new mobile number to the signed-in account, either for the first time or as a change
 * when a bundle carries the current number. Requesting a verification code starts a 60-second
 * countdown: a background thread decrements time once a second and posts to BindHandler, which
 * updates the button text on the main thread and re-enables the button at zero. toBind checks all
 * three inputs and that the number differs from the old one, then calls the bind API. On success
 * it writes the number into the cached user, broadcasts the change and closes.
 */
package net.bravevel.zb.ui.self;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.BindMobilePhoneResult;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.receiver.UserInfoChangeBroadcastReceiver;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.SystemUtils;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 个人中心-绑定手机/更换绑定手机
 * 绑定手机号分为第一次绑定，更换手机号绑定
 */
public class BindMobilePhoneActivity extends BaseBackActivity {

    @Bind(R.id.et_phone)
    EditText etMobilePhone;

    @Bind(R.id.et_verify)
    EditText etVerify;

    @Bind(R.id.bt_getverify)
    Button btGetVerify;

    @Bind(R.id.bt_done)
    Button btDone;

    @Bind(R.id.et_password)
    EditText etPassword;

    /**
     * This is empty when there is no bundle, so the equality checks only block a match against a
     * real old number.
     */
    private String oldMobilePhone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile_phone;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void initData() {
        super.initData();
        if (mBundle != null) {
            setTitle("更换绑定手机号");
            oldMobilePhone = mBundle.getString("bundle_key_mobile_phone");
        } else {
            setTitle("绑定手机号");
        }
        // Prefills the device's number and selects all of it, so typing replaces it at once.
        etMobilePhone.setText(SystemUtils.getMobilePhone());
        if (etMobilePhone.length() > 0) {
            etMobilePhone.setSelection(0, etMobilePhone.length());
        }
    }

    @OnClick({R.id.bt_done, R.id.bt_getverify})
    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view, before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_done:
                toBind();
                break;
            case R.id.bt_getverify:
                getVerify();
                break;
            default:
                break;
        }
    }

    private void getVerify() {
        if (etMobilePhone.length() == 0) {
            ToastUtils.showToast("请填写手机号");
            return;
        } else if (oldMobilePhone.equals(etMobilePhone.getText().toString())) {
            ToastUtils.showToast("新手机号码跟老手机号码一致");
            return;
        }
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "请稍候");
        ZbApi.getVerify(etMobilePhone.getText().toString(), new ZbCallback<ResultBean>() {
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
                ToastUtils.showToast("获取验证码失败");
            }

            @Override
            public void onSuccess(ResultBean resultBean) {
                // Only a successful result starts the countdown; on failure the button stays
                // enabled so the user can retry at once.
                if (resultBean != null && resultBean.getResult().ok()) {
                    time = 60;
                    btGetVerify.setEnabled(false);
                    runTimeTask();
                }
            }

        });
    }

    /**
     * Seconds left in the countdown. It is written by the countdown thread and read on the main
     * thread by refreshButtonStatus.
     */
    int time;

    /**
     * The handler is created while the activity is built on the main thread, so its messages are
     * handled there.
     */
    final BindHandler timeHandler = new BindHandler(this);

    /**
     * The class is static so it holds no implicit reference to the activity. The explicit
     * reference is cleared in onDestroy, after which messages are ignored.
     */
    static class BindHandler extends Handler {
        private BindMobilePhoneActivity activity;

        BindHandler(BindMobilePhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activity != null) {
                activity.refreshButtonStatus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Messages still queued by the countdown thread now find a null activity and do nothing.
        timeHandler.activity = null;
    }

    void refreshButtonStatus() {
        // Right after time is set to 60, the first tick makes it 59 and shows "59s". At 0 the
        // button is enabled and offers to fetch the code again.
        if (time > 0) {
            btGetVerify.setText(time + "s");
        } else {
            btGetVerify.setEnabled(true);
            btGetVerify.setText("重新获取");
        }
    }

    private void runTimeTask() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each pass decrements, posts and then sleeps one second. Starting from 60 this
                // runs 60 passes, and the message for 0 is posted about 59 seconds after the
                // first.
                while (time != 0) {
                    try {
                        --time;
                        timeHandler.sendEmptyMessage(0);
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();
    }

    private void toBind() {
        if (etMobilePhone.length() == 0) {
            ToastUtils.showToast("手机号为空");
            return;
        } else if (etVerify.length() == 0) {
            ToastUtils.showToast("输入验证码");
            return;
        } else if (etPassword.length() == 0) {
            ToastUtils.showToast("输入登陆密码");
            return;
        }
        // The checks above run in the order phone, code, password, so only the first empty field
        // is reported.
        String pswd = etPassword.getText().toString();
        String vcode = etVerify.getText().toString();
        final String newMobilePhone = etMobilePhone.getText().toString();
        // This repeats the old-number check from getVerify, because the phone field can be edited
        // after the code was sent.
        if (oldMobilePhone.equals(newMobilePhone)) {
            ToastUtils.showToast("新手机号码跟老手机号码一致");
            return;
        }
        ZbApi.bindMobilPhone(pswd, vcode, newMobilePhone, new ZbCallback<BindMobilePhoneResult>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showToast("网络出现故障");
            }

            @Override
            public void onSuccess(BindMobilePhoneResult result) {

                // On success the cached user, if there is one, gets the new number, and a
                // broadcast announces the changed user info. The screen closes even when no user
                // is cached.
                if (result != null && result.getResult() != null && result.getResult().ok()) {
                    User user = UserCache.getMe();
                    if (user != null) {
                        user.setMobilePhone(newMobilePhone);
                        UserCache.put(user);
                        UserInfoChangeBroadcastReceiver.sendBroadcast(BindMobilePhoneActivity.this);
                    }
                    finish();
                } else {
                    String msg = "绑定手机失败";
                    // The server's message replaces the default text whenever the result object is
                    // present.
                    if (result != null && result.getResult() != null) {
                        msg = result.getResult().getMessage();
                    }
                    ToastUtils.showToast(msg);
                }
            }
        });
    }
}
