/*
 * Base for RecyclerView row holders that ties view lookups, resource access and image loading to
 * the row's itemView and its context. Subclasses find their child views once in the constructor
 * through findView, then bind data in their own setModel overloads. Each loadImg overload ends in
 * ImageLoader.loadImage.
 */
package net.bravevel.zb.adapter.holder;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import net.bravevel.common.ui.utils.ImageLoader;

/**
 * View的基类实现
 */

public abstract class BaseHolder<M> extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * 设置一个数据，并显示
     *
     * @param model 数据
     */
    public void setModel(M model) {

    }

    /**
     * Inflate一个布局的View
     *
     * @param resource Id
     * @param root     Root
     * @return View
     */
    public View inflate(@LayoutRes int resource, ViewGroup root) {
        // Because a non-null root is passed, LayoutInflater attaches the inflated layout to root
        // and returns root, not the new child.
        LayoutInflater factory = LayoutInflater.from(itemView.getContext());
        return factory.inflate(resource, root);
    }

    public final <T extends View> T findView(@IdRes int id) {
        // Unchecked cast: if T does not match the real view class, ClassCastException is thrown at
        // the caller's assignment, not here.
        return (T) findViewById(id);
    }

    public final View findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public final int getColor(@ColorRes int id) {
        // Uses the theme-less Resources.getColor(int), which exists on every API level.
        return getResources().getColor(id);
    }

    /**
     * 加载图片到指定的View
     *
     * @param loader Glide
     * @param id     Id
     */
    protected void loadImg(RequestManager loader, int id, String url) {
        loadImg(loader, id, url, 0);
    }

    protected void loadImg(RequestManager loader, int id, String url, int holderId) {
        ImageView imageView = findView(id);
        loadImg(loader, imageView, url, holderId);
    }

    protected void loadImg(RequestManager loader, ImageView imageView, String url) {
        loadImg(loader, imageView, url, 0);
    }

    protected void loadImg(RequestManager loader, ImageView imageView, String url, int holderId) {
        ImageLoader.loadImage(loader, imageView, url, holderId);
    }
}
