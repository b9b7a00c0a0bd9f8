/*
 * Shows a paged list of rewards for the user whose id the host UserRewardActivity holds. The
 * overrides plug into BaseListFragment: requiredData requests a page into mHttpCallback,
 * getAdapter renders each Reward into item_list_reward, and itemClick opens the reward's detail
 * screen. hostActivity is captured in onCreate so that requiredData can read the user id from it.
 */
package net.bravevel.zb.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.ViewHolder;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.ui.base.BaseListFragment;
import net.bravevel.zb.ui.reward.RewardDetailActivity;
import net.bravevel.zb.ui.user.UserRewardActivity;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 用户发布的悬赏
 */
public class UserPubRewardFragment extends BaseListFragment<Reward> {
    private Activity hostActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here so requiredData can check the host type and read its id.
        hostActivity = getActivity();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Color value 0 is fully transparent, so rows show no visible divider line.
        listView.setDivider(new ColorDrawable(0));
    }

    @Override
    protected void requiredData() {
        // With any other host no request is sent, so this fragment fetches no page.
        if (hostActivity instanceof UserRewardActivity) {
            ZbApi.userJoinRewardList(((UserRewardActivity) hostActivity).mHisId,
                    2, currentPage, mHttpCallback);
        }
    }

    @Override
    protected CommonAdapter<Reward> getAdapter() {
        return new CommonAdapter<Reward>(getActivity(), R.layout.item_list_reward) {
            @Override
            public void convert(ViewHolder holder, Reward reward, int position) {
                holder.setText(R.id.tv_title, reward.getName());
                // Only plain space characters are stripped, so "a b c" becomes "abc"; newlines and
                // other whitespace stay.
                holder.setText(R.id.tv_desc, reward.getDescription().replaceAll(" ", ""));
                holder.setText(R.id.tv_budget, "￥" + ZbUtils.fromatMoney(reward.getBudget()));

                // TextUtils.isEmpty is true for both null and "", so either case shows the 无
                // placeholder.
                if (!TextUtils.isEmpty(reward.getSkills()))
                    holder.setText(R.id.tv_skill, "技能要求: " + reward.getSkills());
                else
                    holder.setText(R.id.tv_skill, "技能要求: 无");

                // %s prints the count through its string form, so 7 gives 参与者: 7人.
                holder.setText(R.id.tv_apply_count, String.format("参与者: %s人", reward.getApplyNum()));
                holder.setText(R.id.tv_author, "悬赏者: " + reward.getAuthor().getName());

                holder.setText(R.id.tv_create_time, DateUtils.friendlyDate(reward.getCreateTime()) + "发布");
                holder.setText(R.id.tv_end_time, reward.getPeriod() + " 天");
            }
        };
    }

    @Override
    protected void itemClick(Reward item) {
        // Opens the detail screen keyed only by the tapped reward's id.
        RewardDetailActivity.show(getActivity(), item.getId());
    }

    @Override
    protected Class<Reward> getParseClass() {
        return Reward.class;
    }
}
