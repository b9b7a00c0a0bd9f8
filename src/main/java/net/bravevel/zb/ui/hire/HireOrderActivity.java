/*
 * A BackActivity subclass whose only code returns the activity_hire_order layout resource.
 */
package net.bravevel.zb.ui.hire;

import net.bravevel.common.app.BackActivity;
import net.bravevel.zb.R;

/**
 * 预约列表
 */
public class HireOrderActivity extends BackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hire_order;
    }
}
