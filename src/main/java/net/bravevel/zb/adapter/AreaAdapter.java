/*
 * Simple list adapter that puts each area name string into the tv_area text view of
 * item_list_area.
 */
package net.bravevel.zb.adapter;

import android.content.Context;

import net.bravevel.zb.R;

/**
 * 地区的适配器
 */
public class AreaAdapter extends CommonAdapter<String> {

    public AreaAdapter(Context context) {
        super(context, R.layout.item_list_area);
    }

    @Override
    public void convert(ViewHolder vh, String item, int position) {
        vh.setText(R.id.tv_area, item);
    }
}
