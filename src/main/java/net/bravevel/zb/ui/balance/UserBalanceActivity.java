/*
 * Loads the wallet with ZbApi.getBalance and keeps it in balance, which showBalance renders and
 * the option screens receive. Until the account is opened, only the open button shows. An
 * application to open it reloads the wallet once the server accepts. The pay password, withdrawal
 * account and withdrawal screens start for a result, and a RESULT_OK with request code 100 reloads
 * the wallet so their changes appear.
 */
package net.bravevel.zb.ui.balance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.order.Balance;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 我的钱包：余额和提现账号；未开通时可申请开通，开通后进入支付密码、提现账号、提现和资金流水
 */
public class UserBalanceActivity extends BaseBackActivity {

    /**
     * Null until getBalance first succeeds, and replaced on each reload.
     */
    private Balance balance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_balance;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        findViewById(R.id.bt_open_account).setOnClickListener(this);
        findViewById(R.id.tv_pay_pwd).setOnClickListener(this);
        findViewById(R.id.tv_set_cash_account).setOnClickListener(this);
        findViewById(R.id.tv_get_cash).setOnClickListener(this);
        findViewById(R.id.tv_pay_waters).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadBalance();
    }

    private void loadBalance() {
        ZbApi.getBalance(new ZbCallback<Balance>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                // A failed load leaves any earlier balance on screen.
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(Balance response) {
                balance = response;
                showBalance();
            }
        });
    }

    private void showBalance() {
        // The amount passes through fromatMoney and gets the yuan sign in front.
        setText(R.id.tv_balance, "￥" + ZbUtils.fromatMoney(balance.getBalance()));
        if (balance.isHava_pay_account()) {
            // With an account set, the line shows its detail followed by its type name in
            // brackets.
            setText(R.id.tv_cash_account, String.format("提现账号: %s[%s]",
                    balance.getCash_account().getDetail(),
                    balance.getCash_account().getType_str()));
        } else {
            setText(R.id.tv_cash_account, "提现账号: 未设置");
        }
        // is_open switches between the open button and the option rows, so only one of the two is
        // visible.
        if (balance.is_open()) {
            setGone(R.id.bt_open_account);
            setVisibility(R.id.ll_options);
        } else {
            setVisibility(R.id.bt_open_account);
            setGone(R.id.ll_options);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_open_account:
                openAccount();
                break;
            case R.id.tv_pay_pwd:
                UserBalancePayPasswordActivity.showFroResult(this, balance);
                break;
            case R.id.tv_set_cash_account:
                UserBalanceSetCashAccountActivity.showFroResult(this, balance);
                break;
            case R.id.tv_get_cash:
                // 提现界面显示提现账号，须先设置
                if (balance.isHava_pay_account()) {
                    UserBalanceGetCashActivity.showFroResult(this, balance);
                } else {
                    ToastUtils.showToast("请先设置提现账号");
                }
                break;
            case R.id.tv_pay_waters:
                ActivityUtils.showActivity(this, UserBalancePayWatersActivity.class);
                break;
        }
    }

    private void openAccount() {
        ZbApi.applyOpenAccount(new ZbCallback<ResultBean>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(ResultBean response) {
                // The server's message shows either way; only an accepted application reloads,
                // which brings up the opened state.
                ToastUtils.showToast(response.getResult().getMessage());
                if (response.getResult().ok()) {
                    loadBalance();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reloads; a cancelled screen leaves the shown
        // balance as it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadBalance();
        }
    }
}
