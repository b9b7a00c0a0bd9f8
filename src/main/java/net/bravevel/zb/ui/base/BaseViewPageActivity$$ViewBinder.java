/*
 * Binds BaseViewPageActivity's viewPager field to the view with id viewPager, failing in bind if
 * the layout lacks it, and clears the field in unbind.
 */
package net.bravevel.zb.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import net.bravevel.zb.R;

/**
 * Binds the view pager of the tabbed screens.
 */
public class BaseViewPageActivity$$ViewBinder<T extends BaseViewPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
  }
}
