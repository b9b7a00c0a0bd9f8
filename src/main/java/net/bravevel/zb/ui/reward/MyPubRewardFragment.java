package net.bravevel.zb.ui.reward;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseFragment;

public class MyPubRewardFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_pub_reward;
    }
}
