package net.bravevel.zb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 列表适配器，界面通过 Callback 提供 Context、图片加载器和服务器时间；行布局按数据决定
 */
public abstract class V2CommonAdapter<T> extends android.widget.BaseAdapter {
    protected Callback mCallback;
    private final List<T> mDatas = new ArrayList<>();

    public interface Callback {
        Context getContext();

        RequestManager getImgLoader();

        Date getSystemTime();
    }

    public V2CommonAdapter(Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layoutId = getLayoutId(position, item);
        V2ViewHolder holder = convertView == null ? null : (V2ViewHolder) convertView.getTag();
        // 复用的行布局不同时重新生成
        if (holder == null || holder.getLayoutId() != layoutId) {
            Context context = mCallback.getContext();
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new V2ViewHolder(context, mCallback.getImgLoader(), view, layoutId);
        }
        convert(holder, item, position);
        return holder.getConvertView();
    }

    protected abstract int getLayoutId(int position, T item);

    protected abstract void convert(V2ViewHolder vh, T item, int position);

    public void addItem(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void updateItem(int position, T item) {
        mDatas.set(position, item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
