/*
 * Looks up the pull-to-refresh list and the empty-state layout in the source view, assigns them to
 * refreshList and tip, and sets both to null in unbind. If either id is missing, findRequiredView
 * fails.
 */
package net.bravevel.zb.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import net.bravevel.zb.R;

public class BaseListActivity$$ViewBinder<T extends BaseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'refreshList'");
    target.refreshList = finder.castView(view, R.id.listView, "field 'refreshList'");
    view = finder.findRequiredView(source, R.id.el_tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.el_tip, "field 'tip'");
  }

  @Override
  public void unbind(T target) {
    target.refreshList = null;
    target.tip = null;
  }
}
