package net.bravevel.zb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.bravevel.zb.adapter.holder.AdapterHolder;

/**
 * 列表适配器，记录列表是否在滚动，convert 时告知
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter implements AbsListView.OnScrollListener {
    protected Collection<T> mDatas;
    private final int mItemLayoutId;
    private boolean isScrolling;

    public BaseAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas;
        this.mItemLayoutId = itemLayoutId;
        view.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas instanceof List ? ((List<T>) mDatas).get(position) : new ArrayList<>(mDatas).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = convertView == null ? null : (AdapterHolder) convertView.getTag();
        if (holder == null)
            holder = new AdapterHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false));
        convert(holder, getItem(position), isScrolling);
        return holder.getConvertView();
    }

    public abstract void convert(AdapterHolder holder, T item, boolean isScrolling);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
