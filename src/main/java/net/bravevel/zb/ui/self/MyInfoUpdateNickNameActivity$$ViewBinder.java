/*
 * Wires the nickname screen's views for ButterKnife. bind looks up the text-input layout and the
 * edit text by id in the source and stores them in the target's fields, then sends taps on the
 * done button to the target's onClick through a debouncing listener. unbind clears only the two
 * fields.
 */
package net.bravevel.zb.ui.self;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class MyInfoUpdateNickNameActivity$$ViewBinder<T extends MyInfoUpdateNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_nickname, "field 'tlNickName'");
    target.tlNickName = finder.castView(view, R.id.tl_nickname, "field 'tlNickName'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickName'");
    target.etNickName = finder.castView(view, R.id.et_nickname, "field 'etNickName'");
    // The done button gets no field, so unbind leaves its click listener attached to the view.
    view = finder.findRequiredView(source, R.id.bt_done, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tlNickName = null;
    target.etNickName = null;
  }
}
