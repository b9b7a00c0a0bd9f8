/*
 * Wraps a list row view for a BaseAdapter and loads images into it through a Glide RequestManager
 * that the caller passes in, rather than one the holder picks itself.
 */
package net.bravevel.zb.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import net.bravevel.common.ui.utils.ImageLoader;
import net.bravevel.zb.adapter.ViewHolder;

/**
 * BaseAdapter 的行，图片用调用者给的加载器
 */
public class AdapterHolder extends ViewHolder {

    /**
     * The Context is taken from the row view itself, so the caller never has to pass one in.
     */
    public AdapterHolder(View convertView) {
        super(convertView.getContext(), convertView, 0);
    }

    /**
     * The view with viewId must be an ImageView, or the cast throws a ClassCastException.
     */
    public void setImageByUrl(RequestManager loader, int viewId, String url) {
        ImageLoader.loadImage(loader, (ImageView) getView(viewId), url, 0);
    }
}
