/*
 * Binds the anonymity checkbox, comment field and five rating bars of an OrderRateActivity as
 * required views. Taps on btn_commit go to its onClick through a debouncing listener that ignores
 * repeat taps in quick succession. unbind nulls the seven fields and leaves the button's listener
 * attached.
 */
package net.bravevel.zb.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class OrderRateActivity$$ViewBinder<T extends OrderRateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its field description if the id is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.cb_anonymous, "field 'cb_anonymous'");
    target.cb_anonymous = finder.castView(view, R.id.cb_anonymous, "field 'cb_anonymous'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
    target.et_comment = finder.castView(view, R.id.et_comment, "field 'et_comment'");
    view = finder.findRequiredView(source, R.id.rb_corp_rate, "field 'rb_corp_rate'");
    target.rb_corp_rate = finder.castView(view, R.id.rb_corp_rate, "field 'rb_corp_rate'");
    view = finder.findRequiredView(source, R.id.rb_comm_rate, "field 'rb_comm_rate'");
    target.rb_comm_rate = finder.castView(view, R.id.rb_comm_rate, "field 'rb_comm_rate'");
    // The three shared bars carry two meanings; OrderRateActivity reads each one through a
    // skill/requirement, quality/feedback or response/payment getter, depending on the viewer's
    // role.
    view = finder.findRequiredView(source, R.id.rb_skill_or_requ_rate, "field 'rb_skill_or_requ_rate'");
    target.rb_skill_or_requ_rate = finder.castView(view, R.id.rb_skill_or_requ_rate, "field 'rb_skill_or_requ_rate'");
    view = finder.findRequiredView(source, R.id.rb_qual_or_fb_rate, "field 'rb_qual_or_fb_rate'");
    target.rb_qual_or_fb_rate = finder.castView(view, R.id.rb_qual_or_fb_rate, "field 'rb_qual_or_fb_rate'");
    view = finder.findRequiredView(source, R.id.rb_resp_or_pay_rate, "field 'rb_resp_or_pay_rate'");
    target.rb_resp_or_pay_rate = finder.castView(view, R.id.rb_resp_or_pay_rate, "field 'rb_resp_or_pay_rate'");
    // The commit button is not stored in a field; it is found only to attach the click listener.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.cb_anonymous = null;
    target.et_comment = null;
    target.rb_corp_rate = null;
    target.rb_comm_rate = null;
    target.rb_skill_or_requ_rate = null;
    target.rb_qual_or_fb_rate = null;
    target.rb_resp_or_pay_rate = null;
  }
}
