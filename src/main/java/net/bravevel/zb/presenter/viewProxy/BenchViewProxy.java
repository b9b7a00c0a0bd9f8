/*
 * Wraps a BenchView so presenter code on any thread can drive it. UI calls are posted to the main
 * thread through UiKit, and reads and writes of the view's data set hold the wrapped view's
 * monitor. The scroll and notify blocks take that same monitor when they run, so a background
 * setDataSet cannot interleave with a refresh on the main thread. Data access goes through
 * mView.getDataObservable(), which the proxy also returns unchanged.
 */
package net.bravevel.zb.presenter.viewProxy;

import android.app.Activity;

import java.util.List;

import net.bravevel.zb.model.view.BenchViewModel;
import net.bravevel.zb.presenter.view.BenchView;
import net.bravevel.zb.presenter.view.DataObservable;
import net.qiujuer.genius.kit.util.UiKit;

/**
 * 装饰着-限制多线程访问
 */
public class BenchViewProxy implements BenchView, DataObservable<BenchViewModel> {
    /**
     * Wrapped view, and also the lock object shared by the data set accessors and the posted UI
     * blocks.
     */
    private final BenchView mView;

    public BenchViewProxy(BenchView view) {
        this.mView = view;
    }

    @Override
    public Activity getActivity() {
        // Returned directly on the calling thread; this lookup is not posted to the main thread.
        return mView.getActivity();
    }

    @Override
    public void scrollToPosition(final int pos) {
        UiKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                synchronized (mView) {
                    mView.scrollToPosition(pos);
                }
            }
        });
    }

    @Override
    public List<BenchViewModel> getDataSet() {
        // Locks on the view, not the proxy, so this read contends with the main-thread blocks in
        // scrollToPosition and notifyChange.
        synchronized (mView) {
            return mView.getDataObservable().getDataSet();
        }
    }

    @Override
    public void setDataSet(List<BenchViewModel> dataSet) {
        synchronized (mView) {
            mView.getDataObservable().setDataSet(dataSet);
        }
    }

    /**
     * Runs synchronously on the main thread, so the caller waits until the list is refreshed. With
     * isScroll and 5 items it scrolls to position 4; an empty set skips the scroll, which avoids
     * position -1.
     */
    public synchronized void notifyChange(final boolean isScroll) {
        UiKit.runOnMainThreadSync(new Runnable() {
            @Override
            public void run() {
                synchronized (mView) {
                    mView.getDataObservable().notifyDataSetChanged();
                    if (isScroll) {
                        int pos = mView.getDataObservable().getDataSet().size();
                        if (pos > 0) {
                            mView.scrollToPosition(pos - 1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public synchronized void notifyDataSetChanged() {
        UiKit.runOnMainThreadAsync(new Runnable()
        {
            @Override
            public void run()
            {
                mView.getDataObservable().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyItemChanged(int position) {

    }

    @Override
    public void notifyItemChanged(int position, Object payload) {

    }

    @Override
    public void notifyItemInserted(int position) {

    }

    @Override
    public void notifyItemRemoved(int position) {

    }

    @Override
    public void notifyItemMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void showNull() {
        // Posted asynchronously, so the call returns before the view changes.
        UiKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                mView.showNull();
            }
        });
    }

    @Override
    public void hideNull() {
        UiKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                mView.hideNull();
            }
        });
    }

    @Override
    public void showLoading() {
        UiKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                mView.showLoading();
            }
        });
    }

    @Override
    public void hideLoading() {
        UiKit.runOnMainThreadAsync(new Runnable() {
            @Override
            public void run() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public DataObservable<BenchViewModel> getDataObservable() {
        return mView.getDataObservable();
    }
}
