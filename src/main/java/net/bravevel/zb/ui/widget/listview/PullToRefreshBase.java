/*
 * Places a subclass-made view inside a SwipeRefreshLayout that fills a vertical LinearLayout, and
 * turns the swipe gesture into a pull-down call on a registered listener. The subclass supplies
 * the inner view through createRefreshableView during construction. Callers then read it with
 * getRefreshView, register a listener, and call onPullDownRefreshComplete when their load ends,
 * which stops the spinner.
 */
package net.bravevel.zb.ui.widget.listview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器，T 为可刷新的 View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final SwipeRefreshLayout mRefreshLayout;
    private final T mRefreshView;
    private OnRefreshListener<T> mListener;

    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉刷新
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * 上拉加载更多
         */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Runs inside the superclass constructor, before a subclass's field initializers. An
        // implementation therefore sees its own fields at their defaults, and a field it sets here
        // keeps that value only if the field has no initializer.
        mRefreshView = createRefreshableView(context, attrs);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener, nothing would ever end the refresh, so the spinner is stopped
                // at once.
                if (mListener != null)
                    mListener.onPullDownToRefresh(PullToRefreshBase.this);
                else
                    mRefreshLayout.setRefreshing(false);
            }
        });
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshView() {
        return mRefreshView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /**
     * 下拉刷新结束
     */
    public void onPullDownRefreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    public void setPullLoadEnabled(boolean enabled) {
    }

    /**
     * 滚动到底部时加载更多(由列表的滚动监听完成)
     */
    public void setScrollLoadEnabled(boolean enabled) {
    }
}
