/*
 * Renders a mixed list in which each entry is an Opus, a Reward or, failing both, a Project, and
 * each kind gets its own row layout. getLayoutId and convert both test the runtime type of
 * getItem(position) in the same order, so the layout chosen always matches the fill method that
 * runs. The label patterns are read from resources once in the constructor and are filled in for
 * each row with MessageFormat.
 */
package net.bravevel.zb.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.text.MessageFormat;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.opus.Project;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.ZbUtils;

public class ExploreRecommendAdapter extends CommonAdapter<Object> {

    /**
     * MessageFormat patterns shared by every row. mStrNull is the text placed into the skill
     * pattern when a reward lists no skills.
     */
    private String mStrSkill;
    private String mStrAuthor;
    private String mStrParticipant;
    private String mStrPublish;
    private String mStrNull;
    private String mStrPay;
    private String mStrTime;

    public ExploreRecommendAdapter(Context context, int layoutId) {
        super(context, layoutId);
        Resources resources = context.getResources();
        mStrSkill = resources.getString(R.string.cont_reward_skill);
        mStrAuthor = resources.getString(R.string.cont_reward_author);
        mStrParticipant = resources.getString(R.string.cont_reward_participant_num);
        mStrPublish = resources.getString(R.string.cont_reward_publish);
        mStrNull = resources.getString(R.string.label_cont_no);
        mStrPay = resources.getString(R.string.cont_opus_pay);
        mStrTime = resources.getString(R.string.cont_reward_delivery_time);
    }

    @Override
    public void convert(ViewHolder vh, Object item, int position) {
        // The item parameter is not used; the row is looked up again by position. Any type other
        // than Opus or Reward falls through to the Project cast.
        Object o = getItem(position);
        if (o instanceof Opus) {
            fillOpusInfo(vh, (Opus) o);
        } else if (o instanceof Reward) {
            fillRewardInfo(vh, (Reward) o);
        } else {
            fillProjectInfo(vh, (Project) o);
        }
    }

    private void fillOpusInfo(ViewHolder vh, Opus item) {
        vh.setImageForNet(R.id.iv_opus_img, item.getOpus_thumb());
        vh.setText(R.id.tv_opus_title, item.getName());
        vh.setText(
                R.id.tv_opus_price,  ZbUtils.formatMoney(item.getPrice())
        );
        vh.setText(
                R.id.tv_opus_sell_count,
                MessageFormat.format(mStrPay, item.getSaleCount())
        );
    }

    private void fillRewardInfo(ViewHolder vh, Reward item) {
        vh.setText(R.id.tv_title, item.getName());
        // replaceAll uses a one-space regex, so only ordinary space characters are removed, for
        // example "a b c" becomes "abc"; tabs and line breaks are kept.
        vh.setText(R.id.tv_desc, item.getDescription().replaceAll(" ", ""));
        vh.setText(
                R.id.tv_budget,  ZbUtils.formatMoney(item.getBudget())
        );
        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder
        // text instead of an empty slot in the pattern.
        if (!TextUtils.isEmpty(item.getSkills())) {
            vh.setText(R.id.tv_skill, MessageFormat.format(mStrSkill, item.getSkills()));
        } else {
            vh.setText(R.id.tv_skill, MessageFormat.format(mStrSkill, mStrNull));
        }
        vh.setText(R.id.tv_apply_count, MessageFormat.format(mStrParticipant, item.getApplyNum()));
        vh.setText(R.id.tv_author, MessageFormat.format(mStrAuthor, item.getAuthor().getName()));
        // DateUtils.friendlyDate turns the creation time into display text before it is placed
        // into the publish pattern.
        vh.setText(
                R.id.tv_create_time,
                MessageFormat.format(
                        mStrPublish,
                        DateUtils.friendlyDate(item.getCreateTime())
                )
        );
        vh.setText(R.id.tv_end_time, MessageFormat.format(mStrTime, item.getPeriod()));
    }

    private void fillProjectInfo(ViewHolder vh, Project item) {

    }

    @Override
    protected int getLayoutId(int position) {
        Object o = getItem(position);
        // The test order must match convert: check Opus first, then Reward, and treat everything
        // else as a project row.
        return
                o instanceof Opus ? R.layout.item_list_explore_opus :
                        o instanceof Reward ? R.layout.item_list_reward :
                                R.layout.item_list_project;
    }
}
