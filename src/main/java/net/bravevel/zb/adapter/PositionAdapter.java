package net.bravevel.zb.adapter;

import android.content.Context;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.base.ValueModel;

/**
 * Shows only the name of each ValueModel in tv_position.
 */
public class PositionAdapter extends CommonAdapter<ValueModel> {

    public PositionAdapter(Context context) {
        super(context, R.layout.item_list_position);
    }

    @Override
    public void convert(ViewHolder vh, ValueModel item, int position) {
        vh.setText(R.id.tv_position, item.getName());
    }
}
