package net.bravevel.zb.ui.balance;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class UserBalanceActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_balance;
    }
}
