/*
 * Pages through the users who applied to one reward, which arrives in the argument bundle. Each
 * page is fetched by the reward's id, rows render through an adapter given the reward's state, and
 * a tap opens the applicant's profile by uid.
 */
package net.bravevel.zb.ui.reward;

import android.os.Bundle;

import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.RewardApplyUserAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.model.api.reward.RewardApplyUser;
import net.bravevel.zb.ui.base.BaseListFragment;
import net.bravevel.zb.ui.user.UserDetailActivity;

/**
 * 悬赏的报名者(发布者看)：审核通过或拒绝
 */
public class RewardApplyUserFragment extends BaseListFragment<RewardApplyUser> {
    private Reward mReward;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Same key RewardDetailActivity uses for its tab arguments; requiredData and getAdapter
        // both dereference this, so the bundle must carry it.
        mReward = (Reward) bundle.getSerializable("bundle_key_reward");
    }

    @Override
    protected void requiredData() {
        ZbApi.rewardApplyUser(mReward.getId(), currentPage, mHttpCallback);
    }

    @Override
    protected CommonAdapter<RewardApplyUser> getAdapter() {
        return new RewardApplyUserAdapter(getActivity(), mReward.getState());
    }

    @Override
    protected void itemClick(RewardApplyUser item) {
        UserDetailActivity.show(getActivity(), item.getApply_user().getUid());
    }

    @Override
    protected Class<RewardApplyUser> getParseClass() {
        return RewardApplyUser.class;
    }

    @Override
    protected String getNoDataMes() {
        return "暂无报名";
    }
}
