package net.bravevel.zb.ui.reward;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseFragment;

public class MyJoinRewardFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_join_reward;
    }
}
