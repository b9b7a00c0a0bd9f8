/*
 * Connects HireMakeActivity to its inflated layout. bind looks up each view by resource id and
 * casts it into the activity's matching field. It also attaches click handlers that forward to the
 * activity's submit, date-picker and day/hour-picker methods. unbind clears the six view fields
 * that bind set, so the activity may use those fields only between the two calls.
 */
package net.bravevel.zb.ui.hire;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class HireMakeActivity$$ViewBinder<T extends HireMakeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted string names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateField'");
    target.mDateField = finder.castView(view, R.id.tv_date, "field 'mDateField'");
    view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.tv_whole_work_spend, "field 'mWorkSpend'");
    target.mWorkSpend = finder.castView(view, R.id.tv_whole_work_spend, "field 'mWorkSpend'");
    view = finder.findRequiredView(source, R.id.tv_whole_cast, "field 'mWholeCast'");
    target.mWholeCast = finder.castView(view, R.id.tv_whole_cast, "field 'mWholeCast'");
    view = finder.findRequiredView(source, R.id.tv_appoint_span, "field 'mAppointSpan'");
    target.mAppointSpan = finder.castView(view, R.id.tv_appoint_span, "field 'mAppointSpan'");
    view = finder.findRequiredView(source, R.id.et_work_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.et_work_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'appointHim'");
    // The debouncing listener ignores a repeat tap that arrives while a previous click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.appointHim();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_work_on, "method 'datePicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.datePicker();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_appoint_on, "method 'timePicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.timePicker();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mDateField = null;
    target.mLayout = null;
    target.mWorkSpend = null;
    target.mWholeCast = null;
    target.mAppointSpan = null;
    target.mLocation = null;
  }
}
