/*
 * Binds BindMobilePhoneActivity's phone, code and password inputs and its get-code and done
 * buttons to fields. Taps on both buttons go to the single onClick, which switches on the view id.
 * Each button gets its own debouncing listener, so a quick repeated tap is ignored. unbind nulls
 * all five fields.
 */
package net.bravevel.zb.ui.self;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class BindMobilePhoneActivity$$ViewBinder<T extends net.bravevel.zb.ui.self.BindMobilePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etMobilePhone'");
    target.etMobilePhone = finder.castView(view, R.id.et_phone, "field 'etMobilePhone'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'");
    target.etVerify = finder.castView(view, R.id.et_verify, "field 'etVerify'");
    // The same view is both a field and a click target, so the cast and the listener both use this
    // one lookup.
    view = finder.findRequiredView(source, R.id.bt_getverify, "field 'btGetVerify' and method 'onClick'");
    target.btGetVerify = finder.castView(view, R.id.bt_getverify, "field 'btGetVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_done, "field 'btDone' and method 'onClick'");
    target.btDone = finder.castView(view, R.id.bt_done, "field 'btDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
  }

  @Override
  public void unbind(T target) {
    target.etMobilePhone = null;
    target.etVerify = null;
    target.btGetVerify = null;
    target.btDone = null;
    target.etPassword = null;
  }
}
