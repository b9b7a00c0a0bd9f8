package net.bravevel.zb.ui.self;


import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class MySellActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sell;
    }
}
