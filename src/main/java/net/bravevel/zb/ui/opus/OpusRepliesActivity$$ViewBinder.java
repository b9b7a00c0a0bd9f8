/*
 * Binds the reply list view, found by its resource id, into the activity's mListView field, and
 * clears that field again in unbind.
 */
package net.bravevel.zb.ui.opus;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import net.bravevel.zb.R;

public class OpusRepliesActivity$$ViewBinder<T extends net.bravevel.zb.ui.opus.OpusRepliesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.workdetail_list_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.workdetail_list_listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
