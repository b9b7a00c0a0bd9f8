/*
 * Connects the cash-withdrawal screen: the amount field, pay-password field and tip text are found
 * by id and cast into the activity's fields, and clicks on bt_done go to its onClick. unbind nulls
 * the three fields; the done button has no field, so there is nothing to clear for it.
 */
package net.bravevel.zb.ui.balance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class UserBalanceGetCashActivity$$ViewBinder<T extends UserBalanceGetCashActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
        target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
        view = finder.findRequiredView(source, R.id.et_pay_pwd, "field 'etPayPwd'");
        target.etPayPwd = finder.castView(view, R.id.et_pay_pwd, "field 'etPayPwd'");
        view = finder.findRequiredView(source, R.id.tv_get_cash_tip, "field 'tvGetCashTip'");
        target.tvGetCashTip = finder.castView(view, R.id.tv_get_cash_tip, "field 'tvGetCashTip'");
        view = finder.findRequiredView(source, R.id.bt_done, "method 'onClick'");
        // The debouncing listener drops a repeat click that arrives before the first one has been
        // handled, so one tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    @Override
    public void unbind(T target) {
        target.etMoney = null;
        target.etPayPwd = null;
        target.tvGetCashTip = null;
    }
}
