/*
 * Binds the activity's two radio buttons and two text fields from the source view, and routes
 * clicks on the radio buttons, the two row layouts and the done button to target.onClick. Each
 * listener is a DebouncingOnClickListener, so a second click that arrives before the first has
 * been handled is dropped. unbind clears only the four fields; the click listeners stay on their
 * views.
 */
package net.bravevel.zb.ui.balance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class UserBalanceSetCashAccountActivity$$ViewBinder<T extends UserBalanceSetCashAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, so every id used here must
    // exist in the bound layout. The description string is used in that failure message.
    view = finder.findRequiredView(source, R.id.rb_alipay, "field 'rbAlipay' and method 'onClick'");
    target.rbAlipay = finder.castView(view, R.id.rb_alipay, "field 'rbAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_bank_card, "field 'rbBankCard' and method 'onClick'");
    target.rbBankCard = finder.castView(view, R.id.rb_bank_card, "field 'rbBankCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_cash_account, "field 'etCashAccount'");
    target.etCashAccount = finder.castView(view, R.id.et_cash_account, "field 'etCashAccount'");
    view = finder.findRequiredView(source, R.id.et_pay_pwd, "field 'etPayPwd'");
    target.etPayPwd = finder.castView(view, R.id.et_pay_pwd, "field 'etPayPwd'");
    // The row layouts are looked up for clicks only and are stored in no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_alipay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bank_card, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_done, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rbAlipay = null;
    target.rbBankCard = null;
    target.etCashAccount = null;
    target.etPayPwd = null;
  }
}
