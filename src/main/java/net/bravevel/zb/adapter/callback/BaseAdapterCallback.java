package net.bravevel.zb.adapter.callback;

import com.bumptech.glide.RequestManager;

/**
 * Adapter基础回调
 */

public interface BaseAdapterCallback<M> {
    /**
     * Model item clicked
     *
     * @param position Clicked position
     * @param model    Model
     */
    void onItemSelected(final int position, final M model);

    /**
     * An image loader for the adapter to be able to load icons
     *
     * @return An image loader
     */
    RequestManager getImgLoader();
}
