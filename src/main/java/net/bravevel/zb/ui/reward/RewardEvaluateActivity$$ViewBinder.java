/*
 * Binds RewardEvaluateActivity's overall-rating radio group, message box and rating-item container
 * to its fields, and sends taps on the done button to its onClick through a debouncing listener.
 * unbind clears the three fields so the activity no longer holds those views.
 */
package net.bravevel.zb.ui.reward;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class RewardEvaluateActivity$$ViewBinder<T extends net.bravevel.zb.ui.reward.RewardEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.radio_overall, "field 'mOverall'");
    target.mOverall = finder.castView(view, R.id.radio_overall, "field 'mOverall'");
    view = finder.findRequiredView(source, R.id.edit_msg, "field 'mMsg'");
    target.mMsg = finder.castView(view, R.id.edit_msg, "field 'mMsg'");
    view = finder.findRequiredView(source, R.id.lay_judge_item, "field 'mItems'");
    target.mItems = finder.castView(view, R.id.lay_judge_item, "field 'mItems'");
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    // The debouncing listener ignores a tap that follows another too closely, so a quick double
    // tap does not submit the evaluation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the done button was never stored in a field.
    target.mOverall = null;
    target.mMsg = null;
    target.mItems = null;
  }
}
