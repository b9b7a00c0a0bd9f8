package net.bravevel.zb.ui;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.ToolbarBaseActivity;

public class SplashActivity extends ToolbarBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}
