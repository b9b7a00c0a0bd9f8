/*
 * RecyclerView adapter that owns its own list of models and also serves as the DataObservable for
 * it. Binding tags each item view with its model and sets a click listener that forwards that
 * model to the callback. Subclasses fill the holder in onItemBindModel.
 */
package net.bravevel.zb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.adapter.callback.BaseAdapterCallback;
import net.bravevel.zb.adapter.holder.BaseHolder;
import net.bravevel.zb.presenter.view.DataObservable;

public abstract class BasePresenterAdapter<M, VH extends BaseHolder<M>> extends RecyclerView.Adapter<VH>
        implements DataObservable<M> {
    // UI回调接口，给当前的界面显示数据的回调
    protected BaseAdapterCallback<M> mCallback;

    // 内部的数据源
    // 之后的操作方式,所有的数据全部在Adapter中完成
    // 不会从Presenter中进行数据源的操作
    protected List<M> mModes;

    public BasePresenterAdapter(BaseAdapterCallback<M> callback) {
        setCallback(callback);
        // 初始化中部数据集合信息
        initModel();
    }


    protected void initModel() {
        mModes = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // 一个Item的初始化
        final M m = mModes.get(position);
        // 一个条目
        View view = holder.itemView;

        // The tag carries the model to the click listener, so a click reports the model bound to
        // that view.
        view.setTag(m);
        // 设置点击监听
        onItemSetOnClick(view, position);

        // 设置数据到holder中
        onItemBindModel(m, holder, position);
    }

    /**
     * position is captured when the listener is set at bind time. Clicks are ignored when the tag
     * is null or no callback is set, as after destroy.
     */
    protected void onItemSetOnClick(View view, final int position) {
        // 用户自己的点击事件处理
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null || mCallback == null)
                    return;
                // 强制转换不会有问题
                onItemSelected(position, (M) tag);
            }
        });
    }

    protected void onItemBindModel(M m, VH holder, int position) {
        holder.setModel(m);
    }

    @Override
    public int getItemCount() {
        return mModes.size();
    }

    protected void onItemSelected(int position, M m) {
        BaseAdapterCallback<M> callback = mCallback;
        if (callback != null)
            callback.onItemSelected(position, m);
    }

    // 用于初始化Holder的布局文件或者界面
    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    // 设置数据回调
    public void setCallback(BaseAdapterCallback<M> callback) {
        this.mCallback = callback;
    }

    @Override
    public List<M> getDataSet() {
        return mModes;
    }

    /**
     * Copies the given list's elements into the owned list instead of keeping the reference. Null
     * empties it, and passing the owned list itself changes nothing.
     */
    @Override
    public void setDataSet(List<M> modes) {
        if (modes != mModes) {
            mModes.clear();
            if (modes != null)
                // 添加到当前数据源集合中
                mModes.addAll(modes);
        }
    }

    /**
     * Drops the callback and the data, after which clicks are ignored.
     */
    public void destroy() {
        mCallback = null;
        mModes.clear();
    }

    public DataObservable<M> getDataObservable() {
        return this;
    }
}
