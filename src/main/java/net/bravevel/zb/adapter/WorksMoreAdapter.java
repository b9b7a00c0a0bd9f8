/*
 * Fills an item_list_opus_recommend row with the buyer count, the price with a ￥ prefix, the
 * trimmed name and a thumbnail loaded from the network.
 */
package net.bravevel.zb.adapter;

import android.content.Context;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.utils.ZbUtils;

public class WorksMoreAdapter extends CommonAdapter<Opus> {

    public WorksMoreAdapter(Context context) {
        super(context, R.layout.item_list_opus_recommend);
    }

    @Override
    public void convert(ViewHolder vh, Opus data, int position) {
        vh.setText(R.id.item_recommend_tv_sale, data.getSaleCount() + "人付款");
        vh.setText(R.id.item_recommend_tv_sell, "￥" + ZbUtils.fromatMoney(data.getPrice()));
        // Calling trim() on a null name throws NullPointerException, so every Opus shown here must
        // have a name.
        vh.setText(R.id.item_recommend_tv_name, data.getName().trim());
        vh.setImageForNet(R.id.item_recommend_img_head, data.getOpus_thumb());
    }
}
