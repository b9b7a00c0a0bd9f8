/*
 * Base activity that cancels all of the app's notifications and reports the resume to
 * MobclickAgent on every onResume, and reports each pause the same way. It also keeps a reference
 * to itself in aty and offers helpers for string resources and portrait images.
 */
package net.bravevel.zb.ui.base;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import net.bravevel.common.app.Activity;
import net.bravevel.zb.R;

/**
 * Activity基类
 */
public abstract class ToolbarBaseActivity extends Activity {

    public Activity aty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so aty is already set while the parent's onCreate runs.
        aty = this;
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected String getStringFromRes(int stringRes) {
        return getResources().getString(stringRes);
    }

    protected void setPortrait(int viewId, String imgUrl) {
        // Same as setImageFromNet, with bg_head passed as the third argument.
        setImageFromNet(viewId, imgUrl, R.drawable.bg_head);
    }
}
