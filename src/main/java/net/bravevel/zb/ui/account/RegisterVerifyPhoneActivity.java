/*
 * Lets a user enter a phone number, request an SMS verification code, and then go on to
 * registration with the number and the code. One shared text watcher enables the code button only
 * when the phone has 11 characters. It enables the register button only when the code is also
 * non-empty. A successful code request starts a background thread that counts the time field down
 * from 60 and updates the button on the main thread once a second. onDestroy nulls btGetVerify,
 * which ends that loop and makes showTime do nothing.
 */
package net.bravevel.zb.ui.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.Result;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.widget.SimpleTextWatcher;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.SystemUtils;
import net.bravevel.zb.utils.ToastUtils;
import net.qiujuer.genius.kit.util.Tools;
import net.qiujuer.genius.kit.util.UiKit;

public class RegisterVerifyPhoneActivity extends BaseBackActivity implements View.OnClickListener {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_verify)
    EditText etVerify;
    @Bind(R.id.bt_getverify)
    Button btGetVerify;
    @Bind(R.id.bt_toregister)
    Button btToRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reigster_verify_phone;
    }

    @Override
    public void initWidget() {
        // The same watcher is attached to both fields, so editing either one re-checks both
        // buttons against both current lengths. For example, an 11-character phone with an empty
        // code enables the get-code button but keeps register disabled.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                //控制获取验证码按钮的使用状态
                if (etPhone.length() == 11) {
                    btGetVerify.setEnabled(true);
                } else {
                    btGetVerify.setEnabled(false);
                }
                //控制注册按钮的使用状态
                if (etVerify.length() != 0 && etPhone.length() == 11) {
                    btToRegister.setEnabled(true);
                } else {
                    btToRegister.setEnabled(false);
                }
            }
        };
        etVerify.addTextChangedListener(watcher);
        etPhone.addTextChangedListener(watcher);

        //如果获取到了手机号码，就让验证码获取焦点
        String mobile = SystemUtils.getMobilePhone();
        if (!TextUtils.isEmpty(mobile)) {
            etPhone.setText(mobile);
            etVerify.requestFocus();
        }
    }

    @OnClick({R.id.bt_getverify, R.id.tv_login_tip, R.id.bt_toregister})
    @Override
    public void onClick(View v) {
        // tv_login_tip opens LoginActivity and finishes this screen; the other two ids start the
        // code request or the hand-off to registration.
        switch (v.getId()) {
            case R.id.bt_getverify://获取短信验证码
                getVerify();
                break;
            case R.id.tv_login_tip://跳转登录
                ActivityUtils.showActivity(this, LoginActivity.class);
                finish();
                break;
            case R.id.bt_toregister://跳转注册
                toRegister();
                break;
            default:
                break;
        }
    }

    private void getVerify() {
        // Only empty input is refused here, because the button itself stays disabled until the
        // number has 11 characters.
        if (etPhone.length() == 0) {
            ToastUtils.showToast("请填写正确的手机号");
            return;
        } else {
            final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在获取验证码");
            // The wait dialog follows the request: it is shown in onStart and dismissed in
            // onFinish.
            HttpCallback<ResultBean> callBack = new ZbCallback<ResultBean>() {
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
                    Result result = resultBean.getResult();
                    if (result != null && result.ok()) {
                        ToastUtils.showToast(result.getMessage());
                        // time must be set before runTimeTask, because the loop runs only while
                        // time != 0; left at 0, the thread would exit at once.
                        time = 60;
                        btGetVerify.setEnabled(false);
                        runTimeTask();//开启倒计时
                    } else {
                        //提示信息
                        if (result != null && result.getMessage() != null) {
                            // A failed result that has no message shows nothing at all.
                            DialogHelp.getMessageDialog(RegisterVerifyPhoneActivity.this, result.getMessage()).show();
                        }
                    }
                }
            };
            ZbApi.getVerify(etPhone.getText().toString(), callBack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        btGetVerify = null;
    }

    /**
     * Seconds left in the countdown, with 0 meaning no countdown. onSuccess sets it on the main
     * thread, and the runTimeTask thread decrements it.
     */
    int time;

    private void showTime() {
        // After onDestroy the button is null, so a tick posted after the screen is gone does
        // nothing.
        if (btGetVerify == null) return;
        if (time > 0) {
            // For example, time 59 shows "59s". At 0 the button is enabled again with the retry
            // label.
            btGetVerify.setText(String.format("%ds", time));
        } else {
            btGetVerify.setEnabled(true);
            btGetVerify.setText("重新获取");
        }
    }

    /**
     * 执行倒计时任务
     */
    private void runTimeTask() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each pass decrements first and then shows the value. Starting from 60, the
                // button shows 59 down to 0, and the pass that reaches 0 re-enables it and ends
                // the loop: 60 passes, about 60 seconds.
                while (time != 0 && btGetVerify != null) {
                    try {
                        time--;
                        // showTime changes the button, so it is run on the main thread rather than
                        // on this worker thread.
                        UiKit.runOnMainThreadSync(new Runnable() {
                            @Override
                            public void run() {
                                showTime();
                            }
                        });
                        Tools.sleepIgnoreInterrupt(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception in a tick closes the activity. The loop itself only stops
                        // when time reaches 0 or the button has been nulled.
                        RegisterVerifyPhoneActivity.this.finish();
                    }
                }
            }
        }.start();
    }

    private void toRegister() {
        // The text is read without re-checking, because this is reachable only through the
        // register button, which the watcher enables only for an 11-character phone and a
        // non-empty code.
        String phone = etPhone.getEditableText().toString();
        String verify = etVerify.getEditableText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_phone", phone);
        bundle.putString("bundle_key_verify", verify);
        // The phone and code go to RegisterInputInfoActivity under these two bundle keys.
        ActivityUtils.skipActivity(this, RegisterInputInfoActivity.class, bundle);
    }
}
