/*
 * Wraps a ChatView so presenter code on background threads can update the chat screen. View
 * actions such as loading, the no-more marker or the peer's User are posted to the main thread
 * with UiKit, and data set reads and writes lock the wrapped view. notifyChange blocks until the
 * refresh, and an optional scroll to the newest message, have run on the main thread. It holds the
 * same lock during that work, so a concurrent setDataSet waits. getDataObservable returns the
 * wrapped observable unchanged, so calls made on it are neither posted nor locked.
 */
package net.bravevel.zb.presenter.viewProxy;

import android.app.Activity;

import java.util.List;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.view.ChatViewModel;
import net.bravevel.zb.presenter.view.ChatView;
import net.bravevel.zb.presenter.view.DataObservable;
import net.qiujuer.genius.kit.util.UiKit;

public class ChatViewProxy implements ChatView, DataObservable<ChatViewModel>
{
    /**
     * Wrapped view, and the monitor shared by the data set accessors and the posted scroll and
     * notify blocks.
     */
    private final ChatView mView;

    public ChatViewProxy(ChatView view)
    {
        this.mView = view;
    }

    @Override
    public Activity getActivity()
    {
        return mView.getActivity();
    }

    @Override
    public long getToId()
    {
        // Read on the caller's thread without posting, so it returns the wrapped view's value
        // immediately.
        return mView.getToId();
    }

    @Override
    public void scrollToPosition(final int pos)
    {
        UiKit.runOnMainThreadAsync(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (mView)
                {
                    mView.scrollToPosition(pos);
                }
            }
        });
    }

    @Override
    public void showNoMare()
    {
        UiKit.runOnMainThreadAsync(new Runnable()
        {
            @Override
            public void run()
            {
                mView.showNoMare();
            }
        });
    }

    @Override
    public void initUser(final User user)
    {
        // The runnable captures user and applies it later on the main thread, so this call returns
        // before the view is updated.
        UiKit.runOnMainThreadAsync(new Runnable()
        {
            @Override
            public void run()
            {
                mView.initUser(user);
            }
        });
    }

    @Override
    public List<ChatViewModel> getDataSet()
    {
        // Locks the view, so this read waits while notifyChange is refreshing on the main thread.
        synchronized (mView)
        {
            return mView.getDataObservable().getDataSet();
        }
    }

    @Override
    public void setDataSet(List<ChatViewModel> dataSet)
    {
        synchronized (mView)
        {
            mView.getDataObservable().setDataSet(dataSet);
        }
    }

    /**
     * The proxy's monitor serialises callers, and the synchronous post makes each one wait for its
     * refresh. Example: 12 messages with isScroll true scroll to position 11, the last item; an
     * empty list scrolls nowhere.
     */
    public synchronized void notifyChange(final boolean isScroll)
    {
        UiKit.runOnMainThreadSync(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (mView)
                {
                    mView.getDataObservable().notifyDataSetChanged();
                    if (isScroll)
                    {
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
    public synchronized void notifyDataSetChanged()
    {
        // Unlike notifyChange, this posts asynchronously and takes no lock on the view, so it
        // returns at once.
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
    public void notifyItemChanged(int position)
    {

    }

    @Override
    public void notifyItemChanged(int position, Object payload)
    {

    }

    @Override
    public void notifyItemInserted(int position)
    {

    }

    @Override
    public void notifyItemRemoved(int position)
    {

    }

    @Override
    public void notifyItemMoved(int fromPosition, int toPosition)
    {

    }


    @Override
    public void showNull()
    {
        UiKit.runOnMainThreadAsync(new Runnable()
        {
            @Override
            public void run()
            {
                mView.showNull();
            }
        });
    }

    @Override
    public void hideNull()
    {
        UiKit.runOnMainThreadAsync(new Runnable()
        {
            @Override
            public void run()
            {
                mView.hideNull();
            }
        });
    }

    @Override
    public void showLoading()
    {
        UiKit.runOnMainThreadAsync(new Runnable()
        {
            @Override
            public void run()
            {
                mView.showLoading();
            }
        });
    }

    @Override
    public void hideLoading()
    {
        UiKit.runOnMainThreadAsync(new Runnable()
        {
            @Override
            public void run()
            {
                mView.hideLoading();
            }
        });
    }


    public void destroy()
    {

    }

    @Override
    public DataObservable<ChatViewModel> getDataObservable()
    {
        return mView.getDataObservable();
    }
}
