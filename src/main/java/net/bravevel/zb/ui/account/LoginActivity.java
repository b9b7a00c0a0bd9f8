/*
 * Checks that the account and password are filled in, then sends them with ZbApi.login. A wait
 * dialog shows from the request's start to its end. When ok() is true the user goes to
 * AppPresenter.login, which saves it and binds push, and the screen closes. Any other result shows
 * the server's message, and a failed request shows a network error. The register link swaps this
 * screen for phone verification.
 */
package net.bravevel.zb.ui.account;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.LoginResult;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 登录：账号(手机号或用户名)和密码
 */
public class LoginActivity extends BaseBackActivity {
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        etAccount = findView(R.id.et_account);
        etPassword = findView(R.id.et_password);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_register:
                ActivityUtils.showActivity(this, RegisterVerifyPhoneActivity.class);
                // finish replaces login with the first registration step rather than stacking the
                // two screens.
                finish();
                break;
        }
    }

    private void login() {
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String account = etAccount.getText().toString().trim();
        String pwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        // The dialog is created here but shown only when the request starts.
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在登录...");
        ZbApi.login(account, pwd, new ZbCallback<LoginResult>() {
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
                // ok() decides the outcome. A rejected login still arrives as a success and shows
                // the message the server returned.
                if (response.getResult().ok()) {
                    AppPresenter.login(response.getUser());
                    ToastUtils.showToast("登录成功");
                    finish();
                } else {
                    ToastUtils.showToast(response.getResult().getMessage());
                }
            }
        });
    }
}
