package net.bravevel.zb.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.MessageFormat;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.ZbUtils;

public class RewardAdapter extends CommonAdapter<Reward> {
    private String mStrSkill;
    private String mStrAuthor;
    private String mStrParticipant;
    private String mStrPublish;
    private String mStrNull;
    private String mStrTime;

    /**
     * Format strings are read once here, not on every bind.
     */
    public RewardAdapter(Context context) {
        super(context, R.layout.item_list_reward);
        Resources resources = context.getResources();
        mStrSkill = resources.getString(R.string.cont_reward_skill);
        mStrAuthor = resources.getString(R.string.cont_reward_author);
        mStrParticipant = resources.getString(R.string.cont_reward_participant_num);
        mStrPublish = resources.getString(R.string.cont_reward_publish);
        mStrNull = resources.getString(R.string.label_cont_no);
        mStrTime = resources.getString(R.string.cont_reward_delivery_time);
    }

    @Override
    public void convert(ViewHolder vh, Reward item, int position) {
        setTitle((TextView) vh.getView(R.id.tv_title), item);

        // Removes every space in the description, not just leading and trailing ones.
        vh.setText(R.id.tv_desc, item.getDescription().replaceAll(" ", ""));
        vh.setText(R.id.tv_budget, ZbUtils.formatMoney(item.getBudget()));
        // With no skills, the "none" label is filled into the skill template.
        if (!TextUtils.isEmpty(item.getSkills())) {
            vh.setText(R.id.tv_skill, MessageFormat.format(mStrSkill, item.getSkills()));
        } else {
            vh.setText(R.id.tv_skill, MessageFormat.format(mStrSkill, mStrNull));
        }
        vh.setText(R.id.tv_apply_count, MessageFormat.format(mStrParticipant, item.getApplyNum()));
        vh.setText(R.id.tv_author, MessageFormat.format(mStrAuthor, item.getAuthor().getName()));
        vh.setText(R.id.tv_create_time, MessageFormat.format(mStrPublish, DateUtils.friendlyDate(item.getCreateTime())));
        vh.setText(R.id.tv_end_time, MessageFormat.format(mStrTime, item.getPeriod()));
    }

    private void setTitle(TextView tvTitle, Reward item) {
        // For example, state text "进行中" and name "X" produce "[进行中] X".
        String title = MessageFormat.format("[{0}] {1}", item.getStateStr(), item.getName());
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);

        // State 3 colours the bracketed prefix red; every other state uses the fourth text colour.
        int colorId = item.getState() == 3 ? R.color.red_400 : R.color.textColorFourth;
        ForegroundColorSpan stateSpan = new ForegroundColorSpan(mContext.getResources().getColor(colorId));
        // The span runs to length + 2 so it covers both brackets around the state text.
        ssb.setSpan(stateSpan, 0, item.getStateStr().length() + 2, Spanned.SPAN_COMPOSING);
        tvTitle.setText(ssb);
    }
}
