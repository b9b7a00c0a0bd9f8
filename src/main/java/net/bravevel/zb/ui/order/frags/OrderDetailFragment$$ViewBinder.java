/*
 * Binds the order detail fragment's views using ButterKnife. bind looks up seven views by id in
 * the source and stores the two action buttons in the fragment's fields. It points every one of
 * the seven views at the fragment's single onClick, which tells them apart by view id. unbind
 * clears only those two fields.
 */
package net.bravevel.zb.ui.order.frags;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class OrderDetailFragment$$ViewBinder<T extends net.bravevel.zb.ui.order.frags.OrderDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted description if the layout lacks the id, so every view listed
   * here must exist in the fragment's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.btn_refuse, "field 'btn_refuse' and method 'onClick'");
      target.btn_refuse = finder.<Button>castView(view, R.id.btn_refuse, "field 'btn_refuse'");
      // A debouncing listener ignores further clicks until the main thread re-enables them, so a
      // quick double tap on any bound view runs onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
      view = finder.findRequiredView(source, R.id.btn_accept, "field 'btn_accept' and method 'onClick'");
      target.btn_accept = finder.<Button>castView(view, R.id.btn_accept, "field 'btn_accept'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
      // The remaining five views get only a click listener; no field on the fragment keeps a
      // reference to them.
      view = finder.findRequiredView(source, R.id.tv_email, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
      view = finder.findRequiredView(source, R.id.tv_mobile_phone, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
      view = finder.findRequiredView(source, R.id.btn_letter, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
      view = finder.findRequiredView(source, R.id.ll_phone_tip, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
      view = finder.findRequiredView(source, R.id.ll_hire, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
  }

  /**
   * The listeners stay attached to the views; only the two button references are released here.
   */
  @Override public void unbind(T target) {
      target.btn_refuse = null;
      target.btn_accept = null;
  }
}
