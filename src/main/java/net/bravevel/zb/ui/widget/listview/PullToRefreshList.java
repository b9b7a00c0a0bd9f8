/*
 * A pull-to-refresh ListView whose gray footer text shows only when the footer is wanted and there
 * is no more data. Each of the two setters stores its flag and then reapplies the footer's
 * visibility from both flags.
 */
package net.bravevel.zb.ui.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView；没有更多数据时可显示"没有更多内容"
 */
public class PullToRefreshList extends PullToRefreshBase<ListView> {
    private boolean mHasMoreData = true;
    private boolean mNeedFooter;
    /**
     * These fields have no initializers because mFooter is assigned inside createRefreshableView,
     * which runs during the superclass constructor. An initializer here, even one setting null,
     * would run afterwards and overwrite it.
     */
    private TextView mFooter;

    public PullToRefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        mFooter = new TextView(context);
        // Converts 12 dp to pixels; for example, at density 2.0 the padding is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(padding, padding, padding, padding);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(Color.GRAY);
        mFooter.setText("没有更多内容");
        mFooter.setVisibility(GONE);
        // Added with isSelectable false, so the footer can't be selected. With a footer present,
        // ListView wraps any adapter set later in a HeaderViewListAdapter.
        listView.addFooterView(mFooter, null, false);
        return listView;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        updateFooter();
    }

    /**
     * 是否在没有更多数据时显示底部提示
     */
    public void setNeedFooter(boolean needFooter) {
        mNeedFooter = needFooter;
        updateFooter();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshView().setOnScrollListener(listener);
    }

    private void updateFooter() {
        // Visible only when needFooter is true and hasMoreData is false. For example, needFooter
        // true with hasMoreData true gives GONE.
        mFooter.setVisibility(mNeedFooter && !mHasMoreData ? VISIBLE : GONE);
    }
}
