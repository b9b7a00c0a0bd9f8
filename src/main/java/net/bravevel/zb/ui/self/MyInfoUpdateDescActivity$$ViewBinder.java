/*
 * Binds MyInfoUpdateDescActivity's text input layout and edit text through ButterKnife's Finder,
 * and forwards debounced clicks on the done button to target.onClick. unbind nulls the two fields
 * but leaves the button's listener attached.
 */
package net.bravevel.zb.ui.self;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class MyInfoUpdateDescActivity$$ViewBinder<T extends net.bravevel.zb.ui.self.MyInfoUpdateDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_desc, "field 'tlDesc'");
    target.tlDesc = finder.castView(view, R.id.tl_desc, "field 'tlDesc'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.bt_done, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tlDesc = null;
    target.etDesc = null;
  }
}
