package net.bravevel.zb.ui.self;


import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class MyCertifyInfoActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certify_info;
    }
}
