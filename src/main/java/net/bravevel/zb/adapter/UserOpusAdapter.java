/*
 * Fills a row with a user's work: a thumbnail loaded from the network, the name, the price and the
 * number of buyers. The caller chooses the layout, so that layout must contain all four view ids
 * used here.
 */
package net.bravevel.zb.adapter;

import android.content.Context;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.account.UserOpus;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 用户作品
 */
public class UserOpusAdapter extends CommonAdapter<UserOpus> {

    public UserOpusAdapter(Context context,int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh,UserOpus item ,int position) {
        fillOpusInfo(vh, item);
    }

    private void fillOpusInfo(ViewHolder vh, UserOpus opus) {
        vh.setImageForNet(R.id.iv_opus_img, opus.getOpusThumb());
        vh.setText(R.id.tv_opus_title, opus.getName());
        // The price goes through ZbUtils.fromatMoney and gets a ￥ prefix.
        vh.setText(R.id.tv_opus_price, String.format("￥%s",ZbUtils.fromatMoney(opus.getPrice())));
        vh.setText(R.id.tv_opus_sell_count, opus.getSaleCount() + "人付款");
    }
}
