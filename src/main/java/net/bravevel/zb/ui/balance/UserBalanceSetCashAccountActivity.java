/*
 * Lets the user set or replace the account used for cash withdrawal, choose between two account
 * types, and confirm with the pay password. showFroResult starts the screen for a result and
 * passes a Balance in the bundle. initWidget reads that Balance to pick the title and to show the
 * current account when one exists. Clicks on the radio buttons and their rows change the
 * selection. The done button validates the input and submits through ZbApi; when the server
 * reports success, the screen returns RESULT_OK and closes.
 */
package net.bravevel.zb.ui.balance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.order.Balance;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 设置与更换提现账号
 */
public class UserBalanceSetCashAccountActivity extends BaseBackActivity {

    @Bind(R.id.rb_alipay)
    RadioButton rbAlipay;
    @Bind(R.id.rb_bank_card)
    RadioButton rbBankCard;
    @Bind(R.id.et_cash_account)
    EditText etCashAccount;
    @Bind(R.id.et_pay_pwd)
    EditText etPayPwd;

    /**
     * The Balance handed in by the caller; it is read only in initWidget.
     */
    private Balance balance;

    public static void showFroResult(Activity activity, Balance balance) {
        Bundle bundle = new Bundle();
        // The key must match the one read in initWidget, and the caller sees request code 100 in
        // its result callback.
        bundle.putSerializable("bundle_key_balcnce", balance);
        ActivityUtils.showActivityForResult(activity, UserBalanceSetCashAccountActivity.class, bundle, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_set_cash_account;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (mBundle != null) {
            balance = (Balance) getBundleSerializable("bundle_key_balcnce");
            if (balance.isHava_pay_account()) {
                setTitle("更改提现账号");
                setVisibility(R.id.tv_cash_account_tip);
                setVisibility(R.id.tv_old_cash_account);
                setText(R.id.tv_old_cash_account, String.format("%s[%s]", balance.getCash_account().getDetail(), balance.getCash_account().getType_str()));
            } else {
                setTitle("设置提现账号");
                setGone(R.id.tv_cash_account_tip);
                setGone(R.id.tv_old_cash_account);
            }
        }
        // Alipay is the default selection, whatever account type is already stored.
        rbAlipay.setChecked(true);
    }

    @OnClick({R.id.bt_done,
            R.id.rb_alipay,
            R.id.rb_bank_card,
            R.id.ll_alipay,
            R.id.ll_bank_card})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_done:
                setCashAccount();
                break;
            case R.id.rb_alipay:
            case R.id.ll_alipay:
                // Both buttons are set on each click so that exactly one stays checked;
                // setCashAccount reads only rbBankCard.
                rbAlipay.setChecked(true);
                rbBankCard.setChecked(false);
                break;
            case R.id.rb_bank_card:
            case R.id.ll_bank_card:
                rbAlipay.setChecked(false);
                rbBankCard.setChecked(true);
                break;
        }
    }


    private void setCashAccount() {
        // checkInputInfo returns true when input is missing, so in that case the request is not
        // sent.
        if (checkInputInfo()) {
            return;
        }
        final ProgressDialog watiDialog = DialogHelp.getWaitDialog(this, "正在提交，请稍候");
        String account = etCashAccount.getText().toString();
        String payPwd = etPayPwd.getText().toString();
        // Type 1 is sent for the Alipay choice and 2 for the bank card choice, decided by
        // rbBankCard alone.
        int accountType = 1;
        if (rbBankCard.isChecked()) {
            accountType = 2;
        }
        ZbApi.setCashAccount(accountType, account, payPwd, new ZbCallback<ResultBean>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                watiDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissal is in onFinish so the dialog closes after both success and failure.
                watiDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean != null) {
                    ToastUtils.showToast(resultBean.getResult().getMessage());
                    // The server message is shown whatever the outcome. Only an ok result sets
                    // RESULT_OK and closes the screen; otherwise the screen stays open for another
                    // try.
                    if (resultBean.getResult().ok()) {
                        UserBalanceSetCashAccountActivity.this.setResult(Activity.RESULT_OK);
                        UserBalanceSetCashAccountActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * Returns true on the first empty field, checking the account before the password, after
     * showing a hint and moving focus to that field. A false result means both fields contain
     * text.
     */
    private boolean checkInputInfo() {
        if (etCashAccount.length() == 0) {
            ToastUtils.showToast("请输入提现账号");
            etCashAccount.requestFocus();
            return true;
        }
        if (etPayPwd.length() == 0) {
            ToastUtils.showToast("请输入支付密码");
            etPayPwd.requestFocus();
            return true;
        }
        return false;
    }

}
