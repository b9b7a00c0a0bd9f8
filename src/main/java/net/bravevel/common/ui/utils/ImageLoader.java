package net.bravevel.common.ui.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;

/**
 * Glide 加载图片
 */
public final class ImageLoader {

    /**
     * @param placeholder 占位图，0 表示没有
     */
    public static void loadImage(RequestManager loader, ImageView imageView, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0)
                imageView.setImageResource(placeholder);
            return;
        }
        DrawableTypeRequest<String> request = loader.load(url);
        if (placeholder != 0)
            request.placeholder(placeholder).error(placeholder);
        request.into(imageView);
    }
}
