/*
 * Lets the user withdraw money from their balance. The screen is opened for a result with a
 * Balance in its Bundle, and it shows the cash account and the available balance. On done, it
 * checks the inputs, refuses amounts above the balance without sending anything, and otherwise
 * sends the amount and pay password through ZbApi.getCash. An ok server result sets RESULT_OK and
 * closes the screen.
 */
package net.bravevel.zb.ui.balance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class UserBalanceGetCashActivity extends BaseBackActivity {

    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.et_pay_pwd)
    EditText etPayPwd;
    @Bind(R.id.tv_get_cash_tip)
    TextView tvGetCashTip;

    /**
     * Filled from the bundle in initWidget; applyCash reads its balance when checking the amount.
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
                UserBalanceGetCashActivity.class,
                bundle,
                100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_get_cash;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // When no Balance was passed, the account and tip texts keep whatever the layout gives
        // them.
        balance = (Balance) getBundleSerializable("bundle_key_balcnce");
        if (balance != null) {
            // The account is shown as its detail followed by its type in square brackets, as
            // "detail[type]".
            setText(R.id.tv_cash_account, String.format("%s[%s]",
                    balance.getCash_account().getDetail(),
                    balance.getCash_account().getType_str()));

            // The string resource is a format string whose placeholder takes the formatted
            // balance. The result goes through Html.fromHtml, so any markup in the resource is
            // applied.
            String tip = getResources().getString(R.string.user_balance_get_cash_hit);
            tvGetCashTip.setText(Html.fromHtml(String.format(
                    tip,
                    ZbUtils.fromatMoney(balance.getBalance())
            )));
        }
    }

    @Override
    @OnClick({R.id.bt_done})
    public void onClick(View v) {
        // The click goes to BaseBackActivity first, then bt_done is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_done://完成按钮的点击事件
                applyCash();
                break;
            default:
                break;
        }
    }

    /**
     * 提现申请
     */
    private void applyCash() {
        if (!checkInputInfo()) {
            // The dialog is created before the balance check, but it only appears through the
            // request's onStart, so a refused amount never shows it.
            final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在提交，请稍候");
            String money = etMoney.getText().toString();
            // checkInputInfo has made sure money is a number; an amount above the balance is
            // refused locally with no request.
            if (Double.parseDouble(money) > ZbUtils.fenToYuan(balance.getBalance())) {
                DialogHelp.getMessageDialog(this, "转出金额超出可用余额").show();
            } else {
                // The pay password is sent as typed; only emptiness was checked.
                String payPwd = etPayPwd.getText().toString();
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
                        // A null result bean does nothing. Otherwise the server message is always
                        // shown, and only an ok result closes the screen.
                        if (resultBean != null) {
                            ToastUtils.showToast(resultBean.getResult().getMessage());
                            if (resultBean.getResult().ok()) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    }
                };
                // The amount is sent as the typed text, for example "12." or ".5", not
                // reformatted.
                ZbApi.getCash(money, payPwd, callBack);
            }
        }
    }

    /**
     * Returns true when input is missing, showing a toast and focusing the first empty field in
     * order: amount (also when it is no number, such as a lone "."), then password.
     */
    private boolean checkInputInfo() {
        // Accepts forms like "12", "12.", "12.50" and ".5". It rejects "", ".", "-1" and "1e3".
        if (!etMoney.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
            ToastUtils.showToast("请输入提现金额");
            etMoney.requestFocus();
        } else if (etPayPwd.length() == 0) {
            ToastUtils.showToast("请输入支付密码");
            etPayPwd.requestFocus();
        } else {
            return false;
        }
        return true;
    }
}
