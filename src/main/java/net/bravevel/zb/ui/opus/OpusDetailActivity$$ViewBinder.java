/*
 * Binds the work-detail screen's views and click handlers onto an OpusDetailActivity. bind looks
 * up each required view by id in the source, casts it to its field type and stores it on the
 * target. Five of those views also get a debouncing click listener that forwards to
 * target.onClick. unbind later sets every bound field back to null, so code in the activity that
 * runs after unbinding has to null-check these fields.
 */
package net.bravevel.zb.ui.opus;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.widget.EmptyLayout;

/**
 * The type bound T extends OpusDetailActivity, so the same binder assigns the package-visible
 * fields of the activity or of any subclass.
 */
public class OpusDetailActivity$$ViewBinder<T extends OpusDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs in a fixed order: find the view, cast it, assign it, and attach the listener if there is
   * one. The shared local view is overwritten by the next lookup, so each listener has to be
   * attached right after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is missing from the layout, and the
    // quoted description names the field in that error. castView fails the same way when the found
    // view is not of the field's type, for example a ListView field bound to a TextView.
    view = finder.findRequiredView(source, R.id.workdetail_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.workdetail_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.workdetail_recommend_listview, "field 'mListViewRecommend'");
    target.mListViewRecommend = finder.castView(view, R.id.workdetail_recommend_listview, "field 'mListViewRecommend'");
    view = finder.findRequiredView(source, R.id.workdetail_title, "field 'mTvWorkTitle'");
    target.mTvWorkTitle = finder.castView(view, R.id.workdetail_title, "field 'mTvWorkTitle'");
    view = finder.findRequiredView(source, R.id.workdetail_sell, "field 'mTvWorkSell'");
    target.mTvWorkSell = finder.castView(view, R.id.workdetail_sell, "field 'mTvWorkSell'");
    view = finder.findRequiredView(source, R.id.workdetail_pingjia, "field 'mTvWorkPj'");
    target.mTvWorkPj = finder.castView(view, R.id.workdetail_pingjia, "field 'mTvWorkPj'");
    // The description mentions both the field and onClick because this view is both stored on the
    // target and used as a click source.
    view = finder.findRequiredView(source, R.id.workdetail_author, "field 'mTvAuthor' and method 'onClick'");
    target.mTvAuthor = finder.castView(view, R.id.workdetail_author, "field 'mTvAuthor'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled. A quick double tap on the author name therefore opens only one profile screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.workdetail_ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.workdetail_ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.workdetail_work_desc, "field 'mTvDescription'");
    target.mTvDescription = finder.castView(view, R.id.workdetail_work_desc, "field 'mTvDescription'");
    view = finder.findRequiredView(source, R.id.workdetail_category, "field 'mLayoutWorkOption'");
    target.mLayoutWorkOption = finder.castView(view, R.id.workdetail_category, "field 'mLayoutWorkOption'");
    view = finder.findRequiredView(source, R.id.workdetail_layout_pingjia, "field 'mLayoutPingjia'");
    target.mLayoutPingjia = finder.castView(view, R.id.workdetail_layout_pingjia, "field 'mLayoutPingjia'");
    view = finder.findRequiredView(source, R.id.workdetail_bottom_tv_follow, "field 'mTvToFollow' and method 'onClick'");
    target.mTvToFollow = finder.castView(view, R.id.workdetail_bottom_tv_follow, "field 'mTvToFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Tapping the count tip reaches the same onClick, where the switch on the view id tells the
    // sources apart.
    view = finder.findRequiredView(source, R.id.workdetail_count_tip, "field 'mTvCountTip' and method 'onClick'");
    target.mTvCountTip = finder.castView(view, R.id.workdetail_count_tip, "field 'mTvCountTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.workdetail_bottom_tv_buy, "field 'mTvBuy' and method 'onClick'");
    target.mTvBuy = finder.castView(view, R.id.workdetail_bottom_tv_buy, "field 'mTvBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.workdetail_bottom_tv_chat, "field 'mTvChat' and method 'onClick'");
    target.mTvChat = finder.castView(view, R.id.workdetail_bottom_tv_chat, "field 'mTvChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLayoutContent and mTvChat are bound here but not read anywhere in the activity.
    view = finder.findRequiredView(source, R.id.workdetail_content, "field 'mLayoutContent'");
    target.mLayoutContent = finder.castView(view, R.id.workdetail_content, "field 'mLayoutContent'");
    view = finder.findRequiredView(source, R.id.workdetail_bottom_layout, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.castView(view, R.id.workdetail_bottom_layout, "field 'mLayoutBottom'");
    view = finder.findRequiredView(source, R.id.workdetail_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.workdetail_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.workdetail_shouchu, "field 'mTvShouChu'");
    target.mTvShouChu = finder.castView(view, R.id.workdetail_shouchu, "field 'mTvShouChu'");
    view = finder.findRequiredView(source, R.id.workdetail_shoucang, "field 'mTvFollow'");
    target.mTvFollow = finder.castView(view, R.id.workdetail_shoucang, "field 'mTvFollow'");
    // The serve_detail and workdetail_serve_detail_desc fields keep their layout-id names, and the
    // bound names must match the activity's fields exactly.
    view = finder.findRequiredView(source, R.id.serve_detail, "field 'serve_detail'");
    target.serve_detail = finder.castView(view, R.id.serve_detail, "field 'serve_detail'");
    view = finder.findRequiredView(source, R.id.workdetail_serve_detail_desc, "field 'workdetail_serve_detail_desc'");
    target.workdetail_serve_detail_desc = finder.castView(view, R.id.workdetail_serve_detail_desc, "field 'workdetail_serve_detail_desc'");
    // The empty layout is bound last. The activity uses it for loading, error and no-data states.
    view = finder.findRequiredView(source, R.id.emptylayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptylayout, "field 'emptyLayout'");
  }

  /**
   * Clears all 22 fields assigned in bind, so the target no longer holds references to the views.
   * This is why the activity's handler and runnable null-check mScrollView and emptyLayout.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mListViewRecommend = null;
    target.mTvWorkTitle = null;
    target.mTvWorkSell = null;
    target.mTvWorkPj = null;
    target.mTvAuthor = null;
    target.mRatingBar = null;
    target.mTvDescription = null;
    target.mLayoutWorkOption = null;
    target.mLayoutPingjia = null;
    target.mTvToFollow = null;
    target.mTvCountTip = null;
    target.mTvBuy = null;
    target.mTvChat = null;
    target.mLayoutContent = null;
    target.mLayoutBottom = null;
    target.mScrollView = null;
    target.mTvShouChu = null;
    target.mTvFollow = null;
    target.serve_detail = null;
    target.workdetail_serve_detail_desc = null;
    target.emptyLayout = null;
  }
}
