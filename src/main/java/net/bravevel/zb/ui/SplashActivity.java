/*
 * Shows the splash layout for 1.5 seconds, then opens MainActivity and finishes itself, so Back
 * does not return here.
 */
package net.bravevel.zb.ui;

import android.os.Handler;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.ToolbarBaseActivity;
import net.bravevel.zb.utils.ActivityUtils;

/**
 * 启动页，停留一会儿后进入主界面
 */
public class SplashActivity extends ToolbarBaseActivity {
    private static final int DELAY_MILLIS = 1500;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        super.initData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the screen is closing by the time the delay ends, MainActivity is not opened.
                if (isFinishing())
                    return;
                ActivityUtils.showActivity(SplashActivity.this, MainActivity.class);
                finish();
            }
        }, DELAY_MILLIS);
    }
}
