/*
 * Shows the same two-tab pager of joined and published rewards, and picks the starting tab from
 * pending reward to-dos. After the base widgets are set up, the to-do badge is consumed. The pager
 * then moves to tab 0 when more rewards wait for advance than wait for check applications, and to
 * tab 1 otherwise.
 */
package net.bravevel.zb.ui.self;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.model.ViewPageInfo;
import net.bravevel.zb.model.api.message.TodoBadge;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.base.BaseViewPageActivity;
import net.bravevel.zb.ui.reward.MyJoinRewardFragment;
import net.bravevel.zb.ui.reward.MyPubRewardFragment;

/**
 * Function :  我的悬赏
 */
public class MyRewardActivity extends BaseViewPageActivity {


    @Override
    public void initWidget() {
        super.initWidget();

        // 尝试从消息待办中获取到当前应该定位到的位置
        TodoBadge badge = AppPresenter.getTodoBadge();
        // Runs only when reward to-dos exist, and clears that badge so the jump happens once.
        if (badge.getRewardCount() > 0) {
            AppPresenter.clearTodoBadge(TodoBadge.TYPE_COUNT_REWARD);
            try {
                // For example 4 waiting for advance against 2 waiting for check gives tab 0. Equal
                // counts such as 3 and 3 give tab 1.
                if (badge.getRewardWaitAdvanceCount() > badge.getRewardWaitApplyCheckCount()) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            } catch (Exception e) {
                // Errors are printed and dropped, and the pager stays on its default tab.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected List<ViewPageInfo> getViewPageInfos() {
        List<ViewPageInfo> viewPageInfos = new ArrayList<>();

        viewPageInfos.add(new ViewPageInfo(getStringFromRes(R.string.title_join_reward), "my_join_reward", MyJoinRewardFragment.class, null));
        viewPageInfos.add(new ViewPageInfo(getStringFromRes(R.string.title_pub_reward), "my_pub_reward", MyPubRewardFragment.class, null));

        return viewPageInfos;
    }
}
