/*
 * A BackActivity subclass whose only code returns the activity_hire_sale layout resource.
 */
package net.bravevel.zb.ui.hire;

import net.bravevel.common.app.BackActivity;
import net.bravevel.zb.R;

/**
 * 聘请售卖
 */
public class HireSaleActivity extends BackActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hire_sale;
    }
}
