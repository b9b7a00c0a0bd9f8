/*
 * Paged list of the rewards a user has joined, shown inside UserRewardActivity. requiredData asks
 * ZbApi for the current page for that activity's mHisId, the base list parses results as Reward,
 * RewardAdapter draws the rows, and a tap opens the reward's detail screen.
 */
package net.bravevel.zb.ui.fragment;

import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.RewardAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.ui.base.BaseListFragment;
import net.bravevel.zb.ui.reward.RewardDetailActivity;
import net.bravevel.zb.ui.user.UserRewardActivity;

/**
 * 用户参与的悬赏
 */
public class UserJoinRewardFragment extends BaseListFragment<Reward> {

    @Override
    protected void requiredData() {
        // 参与的为 1，发布的(UserPubRewardFragment)为 2
        if (getActivity() instanceof UserRewardActivity) {
            // currentPage and mHttpCallback come from BaseListFragment, which handles paging and
            // the reply.
            ZbApi.userJoinRewardList(((UserRewardActivity) getActivity()).mHisId,
                    1, currentPage, mHttpCallback);
        }
    }

    @Override
    protected CommonAdapter<Reward> getAdapter() {
        return new RewardAdapter(getActivity());
    }

    @Override
    protected void itemClick(Reward item) {
        RewardDetailActivity.show(getActivity(), item.getId());
    }

    @Override
    protected Class<Reward> getParseClass() {
        return Reward.class;
    }
}
