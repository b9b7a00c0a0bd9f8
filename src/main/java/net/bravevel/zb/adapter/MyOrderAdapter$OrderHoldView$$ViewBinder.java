/*
 * Connects the nine view fields of a MyOrderAdapter.OrderHoldView, the row holder for opus and
 * service orders, to views in the row by resource id, and clears them again in unbind. The field
 * list here must match both the holder's @Bind annotations and the list in unbind.
 */
package net.bravevel.zb.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.bravevel.zb.R;

public class MyOrderAdapter$OrderHoldView$$ViewBinder<T extends MyOrderAdapter.OrderHoldView>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup fails, quoting the field text, when the row has no view with that id.
     * The cast fails when the view's class does not fit the field; for example, portrait must be
     * an ImageView or a subclass of it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_portrait, "field 'portrait'");
        target.portrait = finder.castView(view, R.id.iv_portrait, "field 'portrait'");
        view = finder.findRequiredView(source, R.id.tv_author, "field 'author'");
        target.author = finder.castView(view, R.id.tv_author, "field 'author'");
        view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
        target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
        view = finder.findRequiredView(source, R.id.tv_opus_title, "field 'opusTitle'");
        target.opusTitle = finder.castView(view, R.id.tv_opus_title, "field 'opusTitle'");
        view = finder.findRequiredView(source, R.id.tv_opus_price, "field 'opusPrice'");
        target.opusPrice = finder.castView(view, R.id.tv_opus_price, "field 'opusPrice'");
        view = finder.findRequiredView(source, R.id.tv_order_count, "field 'orderCount'");
        target.orderCount = finder.castView(view, R.id.tv_order_count, "field 'orderCount'");
        view = finder.findRequiredView(source, R.id.tv_order_price, "field 'orderPrice'");
        target.orderPrice = finder.castView(view, R.id.tv_order_price, "field 'orderPrice'");
        // The view with id bt_order_option is stored in the field named submit; the adapter sets
        // its label and click handler from the order state.
        view = finder.findRequiredView(source, R.id.bt_order_option, "field 'submit'");
        target.submit = finder.castView(view, R.id.bt_order_option, "field 'submit'");
        view = finder.findRequiredView(source, R.id.tv_order_state, "field 'orderState'");
        target.orderState = finder.castView(view, R.id.tv_order_state, "field 'orderState'");
    }

    @Override
    public void unbind(T target) {
        target.portrait = null;
        target.author = null;
        target.txtTime = null;
        target.opusTitle = null;
        target.opusPrice = null;
        target.orderCount = null;
        target.orderPrice = null;
        target.submit = null;
        target.orderState = null;
    }
}
