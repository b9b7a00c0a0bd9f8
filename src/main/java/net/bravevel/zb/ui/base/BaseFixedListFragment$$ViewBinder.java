/*
 * Looks up the list view and the empty-state layout in the source view, assigns them to the
 * fragment's mListView and mTip, and sets both to null in unbind. A missing id makes
 * findRequiredView fail.
 */
package net.bravevel.zb.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import net.bravevel.zb.R;

public class BaseFixedListFragment$$ViewBinder<T extends BaseFixedListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.el_tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.el_tip, "field 'mTip'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mTip = null;
  }
}
