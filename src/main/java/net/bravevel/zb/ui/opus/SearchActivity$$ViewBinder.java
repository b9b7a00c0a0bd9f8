/*
 * Binds SearchActivity's search input, tip text and result list by resource id into the target's
 * fields. It also routes clicks on the search icon to target.onClick. unbind clears the three view
 * fields but leaves the click listener set on the icon view.
 */
package net.bravevel.zb.ui.opus;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class SearchActivity$$ViewBinder<T extends net.bravevel.zb.ui.opus.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_content, "field 'etSearchContent'");
    target.etSearchContent = finder.castView(view, R.id.et_search_content, "field 'etSearchContent'");
    view = finder.findRequiredView(source, R.id.tv_search_tip, "field 'tvSearchTip'");
    target.tvSearchTip = finder.castView(view, R.id.tv_search_tip, "field 'tvSearchTip'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.iv_to_search, "method 'onClick'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap on the icon leads to
    // one onClick and one search request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.etSearchContent = null;
    target.tvSearchTip = null;
    target.listView = null;
  }
}
