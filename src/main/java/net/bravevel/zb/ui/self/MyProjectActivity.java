/*
 * Shows a two-tab pager. The first tab lists rewards the user joined and the second lists rewards
 * the user published. Each tab has its own fragment class and tag, and its title comes from string
 * resources.
 */
package net.bravevel.zb.ui.self;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.model.ViewPageInfo;
import net.bravevel.zb.ui.base.BaseViewPageActivity;
import net.bravevel.zb.ui.reward.MyJoinRewardFragment;
import net.bravevel.zb.ui.reward.MyPubRewardFragment;

/**
 * Function :  我参与的悬赏和我发布的悬赏
 */
public class MyProjectActivity extends BaseViewPageActivity {


    @Override
    protected List<ViewPageInfo> getViewPageInfos() {
        List<ViewPageInfo> viewPageInfos = new ArrayList<>();

        // The order of additions sets the tab order, joined first and published second.
        viewPageInfos.add(new ViewPageInfo(getStringFromRes(R.string.title_join_project), "my_join_projects", MyJoinRewardFragment.class, null));
        viewPageInfos.add(new ViewPageInfo(getStringFromRes(R.string.title_pub_project), "my_pub_projects", MyPubRewardFragment.class, null));

        return viewPageInfos;
    }
}
