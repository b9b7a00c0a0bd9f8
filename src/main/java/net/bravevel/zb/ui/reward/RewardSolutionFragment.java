/*
 * Lists the solutions posted for one reward, one page at a time, using the base list fragment's
 * paging and callback. The reward comes from the bundle under "bundle_key_reward"; when there is
 * no bundle, a fresh Reward is used. The reward's id selects the data and its state is given to
 * the adapter. Tapping a solution opens its author's profile, and the list footer is turned off.
 */
package net.bravevel.zb.ui.reward;

import android.os.Bundle;
import android.view.View;

import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.RewardSolutionAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.model.api.reward.RewardSolution;
import net.bravevel.zb.ui.base.BaseListFragment;
import net.bravevel.zb.ui.user.UserDetailActivity;

/**
 * 悬赏解决方案列表
 */
public class RewardSolutionFragment extends BaseListFragment<RewardSolution> {
    private Reward mReward;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            mReward = (Reward) bundle.getSerializable("bundle_key_reward");
        } else {
            // Without a bundle, an empty Reward gives the getId and getState calls in requiredData
            // and getAdapter an object to call on.
            mReward = new Reward();
        }
    }

    @Override
    protected void requiredData() {
        // Requests the current page of this reward's solutions; the reply goes to the base list's
        // mHttpCallback.
        ZbApi.rewardSolution(mReward.getId(), currentPage, mHttpCallback);
    }

    @Override
    protected CommonAdapter<RewardSolution> getAdapter() {
        return new RewardSolutionAdapter(getActivity(), mReward.getState());
    }

    @Override
    protected void itemClick(RewardSolution entity) {
        UserDetailActivity.show(getContext(), entity.getAuthor().getUid());
    }

    @Override
    protected Class<RewardSolution> getParseClass() {
        return RewardSolution.class;
    }

    @Override
    protected String getNoDataMes() {
        return "暂无解决方案";
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        refreshList.setNeedFooter(false);
    }
}
