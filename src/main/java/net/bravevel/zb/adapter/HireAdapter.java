/*
 * Binds each Hire to the single item_list_hire layout. Author name, price, job fields and
 * description become text, and the author portrait loads from the network with bg_head as the
 * fallback. A FlowLayout is then rebuilt with one small styled TextView per skill, created from
 * the callback's Context.
 */
package net.bravevel.zb.adapter;

import android.content.Context;
import android.widget.TextView;

import java.text.DecimalFormat;

import net.bravevel.common.ui.widget.FlowLayout;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.hire.Hire;
import net.qiujuer.genius.ui.Ui;

public class HireAdapter extends V2CommonAdapter<Hire> {

    /**
     * The pattern has no fraction part and no grouping, so prices are rounded to whole numbers
     * with DecimalFormat's default half-even rule: 1234.5 shows as "1234" and 1235.5 shows as
     * "1236".
     */
    private DecimalFormat format = new DecimalFormat("######");

    public HireAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected void convert(V2ViewHolder vh, Hire item, int position) {
        vh.setText(R.id.tv_name, item.getAuthor().getName());
        vh.setText(
                R.id.tv_price,
                "￥" + format.format(item.getPrice())
        );
        vh.setText(R.id.tv_position, item.getPosition());
        vh.setText(R.id.tv_company, item.getCompany());
        vh.setText(R.id.tv_experience, item.getExperience());
        vh.setText(R.id.tv_area, item.getArea());
        vh.setText(R.id.tv_description, item.getDescription());
        vh.setImageForNet(R.id.iv_portrait, item.getAuthor().getPortrait(), R.drawable.bg_head);

        FlowLayout fl_skills = (FlowLayout) vh.getView(R.id.fl_skills);
        // Recycled rows still hold the chips of the previous Hire; without clearing them, skills
        // would pile up across binds.
        fl_skills.removeAllViews();

        Context context = mCallback.getContext();
        for (int i = 0; i < item.getSkills().size(); i++) {
            TextView tv_skill = new TextView(context);
            // A non-text skill entry throws ClassCastException.
            tv_skill.setText(item.getSkills().get(i));
            // The 6 dp horizontal and 1 dp vertical padding is converted to pixels for the current
            // screen density.
            tv_skill.setPadding(
                    (int) Ui.dipToPx(context, 6), (int) Ui.dipToPx(context, 1),
                    (int) Ui.dipToPx(context, 6), (int) Ui.dipToPx(context, 1)
            );
            // setTextSize(float) takes scaled pixels, so the chips follow the user's font-size
            // setting.
            tv_skill.setTextSize(12);
            tv_skill.setBackgroundResource(R.drawable.tv_normal);
            fl_skills.addView(tv_skill);
        }
    }

    @Override
    protected int getLayoutId(int position, Hire item) {
        return R.layout.item_list_hire;
    }
}
