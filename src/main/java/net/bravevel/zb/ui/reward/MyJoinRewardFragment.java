/*
 * Lists the rewards the user joined, a page at a time: the base list calls requiredData for
 * currentPage through the shared callback, parses rows as Reward, shows them with a RewardAdapter
 * and opens a reward's detail screen by id on a tap.
 */
package net.bravevel.zb.ui.reward;

import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.RewardAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.ui.base.BaseListFragment;

/**
 * 我参与的悬赏
 */
public class MyJoinRewardFragment extends BaseListFragment<Reward> {

    @Override
    protected void requiredData() {
        ZbApi.myJoinRewardList(currentPage, mHttpCallback);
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
