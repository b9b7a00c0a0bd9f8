/*
 * Sets or changes the pay password, depending on isHava_pay_pwd of the Balance passed in the
 * Bundle. Without a pay password, it asks for the login password and the new pay password twice,
 * then calls ZbApi.setPayPwd. With one, it asks for the old pay password and the new one twice,
 * then calls ZbApi.updatePayPwd. The checks run in order: empty fields, then
 * ZbUtils.checkPasswordRequire on the new password, then whether the two entries match. An ok
 * server result sets RESULT_OK and closes the screen.
 */
package net.bravevel.zb.ui.balance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.order.Balance;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

public class UserBalancePayPasswordActivity extends BaseBackActivity {

    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_pay_pwd)
    EditText etPayPwd;
    @Bind(R.id.et_pay_pwd_again)
    EditText etPayAgain;

    /**
     * Read from the bundle in initWidget. setViewInfo, checkErrorInput and setPayPwd all read it
     * to choose between the set and change modes.
     */
    private Balance balance;

    /**
     * 以Activity回传结果的方式启动该Activity
     *
     * @param activity     Activity对象
     * @param balance      余额账号信息
     */
    public static void showFroResult(Activity activity, Balance balance) {
        // Opened with request code 100. The key "bundle_key_balcnce" is the same one that
        // initWidget reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_balcnce", balance);
        ActivityUtils.showActivityForResult(
                activity,
                UserBalancePayPasswordActivity.class,
                bundle,
                100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_setting_pay_pwd;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (mBundle != null) {
            balance = (Balance) getBundleSerializable("bundle_key_balcnce");
        }
        setViewInfo();
    }

    private void setViewInfo() {
        // The same three fields are relabelled per mode. In change mode the first field holds the
        // old pay password; in set mode it holds the login password.
        if (balance.isHava_pay_pwd()) {
            setTitle("修改支付密码");
            setText(R.id.tv_password_tip, "旧支付密码");
            setText(R.id.tv_pay_pwd_tip, "新支付密码");
            setText(R.id.tv_pay_pwd_again_tip, "    再次确认");
        } else {
            setTitle("设置支付密码");
            setText(R.id.tv_password_tip, "登陆密码");
            setText(R.id.tv_pay_pwd_tip, "支付密码");
            setText(R.id.tv_pay_pwd_again_tip, "再次确认");
        }
    }

    @Override
    @OnClick({R.id.bt_done})
    public void onClick(View v) {
        // The click goes to BaseBackActivity first, then bt_done is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_done://完成按钮的点击事件
                setPayPwd();
                break;
        }
    }

    private void setPayPwd() {
        //判断输入信息是否有错误
        if (!checkErrorInput()) {
            // If the new pay password fails checkPasswordRequire, nothing is sent and this method
            // shows no message of its own.
            if (!ZbUtils.checkPasswordRequire(etPayPwd.getText().toString(), true)) {
                return;
            }
            final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在提交，请稍候");
            // The callback is built before the match check, but it is used only when the two new
            // entries are equal.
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
                    ToastUtils.showNetWorkError();
                }

                @Override
                public void onSuccess(ResultBean resultBean) {
                    if (resultBean != null) {
                        ToastUtils.showToast(resultBean.getResult().getMessage());
                        if (resultBean.getResult().ok()) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }
            };
            String pwd = etPassword.getText().toString();
            String payPwd = etPayPwd.getText().toString();
             String payPwdAgain = etPayAgain.getText().toString();//在checkErrorInput已校验

            // If the entries differ, no request is sent and focus moves to the confirmation field.
            if (!payPwd.equals(payPwdAgain)) {
                ToastUtils.showToast("两次支付密码不一致");
                etPayAgain.requestFocus();
            } else if (!balance.isHava_pay_pwd()) {
                ZbApi.setPayPwd(pwd, payPwd, callBack);
            } else {
                ZbApi.updatePayPwd(pwd, payPwd, callBack);
            }
        }
    }

    /**
     * Returns true at the first empty field in the order first, new, confirm, after showing a
     * toast and focusing that field. The wording of the messages depends on the mode; false means
     * all three fields are filled.
     */
    private boolean checkErrorInput() {
        boolean result = false;
        //判断有无输入旧密码
        if (balance.isHava_pay_pwd()) {
            if (etPassword.length() == 0) {
                result = true;
                ToastUtils.showToast("请输入旧支付密码");
                etPassword.requestFocus();
            } else if (etPayPwd.length() == 0) {
                result = true;
                ToastUtils.showToast("请输入新支付密码");
                etPayPwd.requestFocus();
            } else if (etPayAgain.length() == 0) {
                result = true;
                ToastUtils.showToast("请确认新支付密码");
                etPayAgain.requestFocus();
            }
        } else {
            if (etPassword.length() == 0) {
                result = true;
                ToastUtils.showToast("请输入登陆密码");
                etPassword.requestFocus();
            } else if (etPayPwd.length() == 0) {
                result = true;
                ToastUtils.showToast("请输入支付密码");
                etPayPwd.requestFocus();
            } else if (etPayAgain.length() == 0) {
                result = true;
                ToastUtils.showToast("请确认支付密码");
                etPayAgain.requestFocus();
            }
        }
        return result;
    }
}
