package net.bravevel.zb.adapter.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import net.bravevel.common.ui.utils.ImageLoader;
/**
 * BaseAdapter 的行
 */
public class AdapterHolder {
    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public AdapterHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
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

    public void setImageByUrl(RequestManager loader, int viewId, String url) {
        ImageLoader.loadImage(loader, (ImageView) getView(viewId), url, 0);
    }
}
