/*
 * Connects a BaseListFragment's refreshList and tip fields to the views with ids listView and
 * el_tip in the given source. unbind sets both fields back to null.
 */
package net.bravevel.zb.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import net.bravevel.zb.R;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the source has no view with this id.
    view = finder.findRequiredView(source, R.id.listView, "field 'refreshList'");
    target.refreshList = finder.castView(view, R.id.listView, "field 'refreshList'");
    view = finder.findRequiredView(source, R.id.el_tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.el_tip, "field 'tip'");
  }

  @Override public void unbind(T target) {
    target.refreshList = null;
    target.tip = null;
  }
}
