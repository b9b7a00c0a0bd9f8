package net.bravevel.zb.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;

/**
 * V2CommonAdapter 的行，图片用界面的加载器
 */
public class V2ViewHolder extends ViewHolder {
    private final RequestManager mImgLoader;

    public V2ViewHolder(Context context, RequestManager imgLoader, View convertView, int layoutId) {
        super(context, convertView, layoutId);
        mImgLoader = imgLoader;
    }

    public boolean isVisibility(int viewId) {
        return getView(viewId).getVisibility() == View.VISIBLE;
    }

    public void setEnabled(int viewId) {
        setEnabled(viewId, true);
    }

    public void setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
    }

    @Override
    protected RequestManager getImageLoader() {
        return mImgLoader;
    }
}
