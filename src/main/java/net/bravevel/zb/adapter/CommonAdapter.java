package net.bravevel.zb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：按 getLayoutId(position) 生成行，convert 填充数据
 */
public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    private final int mLayoutId;
    private final List<T> mDatas = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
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
        int layoutId = getLayoutId(position);
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        // 复用的行布局不同时重新生成
        if (holder == null || holder.getLayoutId() != layoutId) {
            View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(mContext, view, layoutId);
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected int getLayoutId(int position) {
        return mLayoutId;
    }

    public abstract void convert(ViewHolder vh, T item, int position);

    public void addItem(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void updateItem(int position, T item) {
        mDatas.set(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
