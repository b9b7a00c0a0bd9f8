package net.bravevel.zb.ui.hire.frags;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseFragment;

public class HireDetailInfoFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hire_detail_info;
    }
}
