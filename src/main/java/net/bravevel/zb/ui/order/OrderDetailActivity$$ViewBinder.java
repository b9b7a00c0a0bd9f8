/*
 * Binds the el_tip view of an OrderDetailActivity layout to its elTip field, failing with the
 * field description if the id is missing, and clears the field on unbind.
 */
package net.bravevel.zb.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import net.bravevel.zb.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.el_tip, "field 'elTip'");
    target.elTip = finder.castView(view, R.id.el_tip, "field 'elTip'");
  }

  @Override public void unbind(T target) {
    target.elTip = null;
  }
}
