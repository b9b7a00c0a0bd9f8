package net.bravevel.zb.ui.account;


import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class RegisterInputInfoActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_input_info;
    }
}
