/*
 * Loads all rewards page by page through BaseListActivity: the base class calls requiredData for
 * the current page, supplies rows to the RewardAdapter and gets Reward.class as the parse class. A
 * tapped row opens the reward detail by id.
 */
package net.bravevel.zb.ui.reward;

import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.RewardAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.ui.base.BaseListActivity;

/**
 * 悬赏列表：点一条进入悬赏详情
 */
public class RewardListActivity extends BaseListActivity<Reward> {

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("悬赏");
    }

    @Override
    protected void requiredData() {
        // 不分类：全部悬赏
        ZbApi.rewardList(currentPage, "", mHttpCallBack);
    }

    @Override
    protected CommonAdapter<Reward> getAdapter() {
        return new RewardAdapter(this);
    }

    @Override
    protected void itemClick(Reward data) {
        RewardDetailActivity.show(this, data.getId());
    }

    @Override
    protected Class<Reward> getParseClass() {
        return Reward.class;
    }
}
