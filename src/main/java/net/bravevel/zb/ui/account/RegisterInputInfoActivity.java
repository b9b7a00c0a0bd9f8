/*
 * The last registration step. It reads the phone number and verification code from the launch
 * bundle and the nickname and password from the form, and sends all four in one RegisterInfo. The
 * reply is a LoginResult, so success logs the user in through AppPresenter.login and closes the
 * screen without a second request. A wait dialog spans the request. A failure shows a network
 * error and a rejected result shows the server's message.
 */
package net.bravevel.zb.ui.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.LoginResult;
import net.bravevel.zb.model.api.account.RegisterInfo;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 注册第二步：昵称和密码，注册成功后即登录
 */
public class RegisterInputInfoActivity extends BaseBackActivity {
    private EditText etNickname;
    private EditText etPassword;

    private String mPhone;
    private String mVerify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_input_info;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle == null)
            return false;
        mPhone = bundle.getString("bundle_key_phone");
        mVerify = bundle.getString("bundle_key_verify");
        // False is returned when there is no bundle or when either value is missing or empty.
        return !TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mVerify);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        etNickname = findView(R.id.et_nickname);
        etPassword = findView(R.id.et_password);
        findViewById(R.id.bt_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only bt_register is bound to this listener, so every click is a register request. The
        // nickname is trimmed and the password is kept as typed.
        String nickName = etNickname.getText().toString().trim();
        String pwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast("请输入昵称");
            return;
        }
        // When the password check fails, nothing is sent and no toast is shown here.
        if (!ZbUtils.checkPasswordRequire(pwd, true))
            return;
        // The dialog is shown only when the request starts.
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在注册...");
        ZbApi.register(new RegisterInfo(mPhone, mVerify, nickName, pwd), new ZbCallback<LoginResult>() {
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
                super.onFailure(request, response, e);
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(LoginResult response) {
                if (response.getResult().ok()) {
                    AppPresenter.login(response.getUser());
                    ToastUtils.showToast("注册成功");
                    finish();
                } else {
                    ToastUtils.showToast(response.getResult().getMessage());
                }
            }
        });
    }
}
