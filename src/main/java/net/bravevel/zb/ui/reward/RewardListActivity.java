package net.bravevel.zb.ui.reward;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class RewardListActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_list;
    }
}
