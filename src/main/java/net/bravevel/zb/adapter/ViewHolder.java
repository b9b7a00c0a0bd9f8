package net.bravevel.zb.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import net.bravevel.common.ui.utils.ImageLoader;
import net.bravevel.zb.R;

/**
 * 列表一行的 View 缓存和常用设置
 */
public class ViewHolder {
    protected final Context mContext;
    protected final View mConvertView;
    private final int mLayoutId;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(Context context, View convertView, int layoutId) {
        mContext = context;
        mConvertView = convertView;
        mLayoutId = layoutId;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 这一行的布局 Id
     */
    public int getLayoutId() {
        return mLayoutId;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setButtonText(int viewId, String text) {
        ((Button) getView(viewId)).setText(text);
    }

    public void setImage(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setImageForNet(int viewId, String url) {
        setImageForNet(viewId, url, R.mipmap.ic_bg_grey);
    }

    public void setImageForNet(int viewId, String url, int placeholder) {
        ImageLoader.loadImage(getImageLoader(), (ImageView) getView(viewId), url, placeholder);
    }

    /**
     * 头像，默认图为 bg_head
     */
    public void setPortrait(int viewId, String url) {
        setImageForNet(viewId, url, R.drawable.bg_head);
    }

    public void setOnClick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setVisibility(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
    }

    public void setGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
    }

    protected RequestManager getImageLoader() {
        return Glide.with(mContext);
    }
}
