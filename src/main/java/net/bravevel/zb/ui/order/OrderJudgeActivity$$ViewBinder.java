/*
 * Binds the comment field, overall-rate radio group, anonymity checkbox and score bar of an
 * OrderJudgeActivity, each found as a required view. Taps on bt_done go to its onClick through a
 * debouncing listener that drops rapid repeat clicks. unbind clears the four fields but leaves the
 * button's listener in place.
 */
package net.bravevel.zb.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class OrderJudgeActivity$$ViewBinder<T extends OrderJudgeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_judge_content, "field 'mEdittext'");
    target.mEdittext = finder.castView(view, R.id.et_judge_content, "field 'mEdittext'");
    view = finder.findRequiredView(source, R.id.rg_total_rate, "field 'mRgTotalRate'");
    target.mRgTotalRate = finder.castView(view, R.id.rg_total_rate, "field 'mRgTotalRate'");
    view = finder.findRequiredView(source, R.id.cb_is_anonymous, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.cb_is_anonymous, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rb_score, "field 'ratingBar'");
    // The button is looked up only to attach the listener; no field holds it.
    view = finder.findRequiredView(source, R.id.bt_done, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEdittext = null;
    target.mRgTotalRate = null;
    target.checkBox = null;
    target.ratingBar = null;
  }
}
