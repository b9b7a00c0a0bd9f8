package net.bravevel.zb.ui.fragment;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseFragment;

public class MyFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }
}
