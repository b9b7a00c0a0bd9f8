package net.bravevel.zb.ui.hire;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class HireListActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hire_list;
    }
}
