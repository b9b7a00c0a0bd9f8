package net.bravevel.zb.ui.account;


import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class LoginActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
