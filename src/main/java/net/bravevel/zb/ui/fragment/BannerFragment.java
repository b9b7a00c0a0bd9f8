package net.bravevel.zb.ui.fragment;

import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseFragment;

public class BannerFragment extends BaseFragment {
    public BannerFragment() {
    }

    public BannerFragment(Object listener, List<String> images) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner;
    }
}
