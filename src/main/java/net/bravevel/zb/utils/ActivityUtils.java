/*
 * Starts activities from an Intent, or from a target class with optional extras, and adds the
 * new-task flag when the caller isn't an Activity. It can also finish the caller after the start,
 * or set RESULT_OK with extras as the caller's result.
 */
package net.bravevel.zb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public final class ActivityUtils {

    public static void showActivity(Context context, Class<?> cls) {
        showActivity(context, new Intent(context, cls));
    }

    public static void showActivity(Context context, Class<?> cls, Bundle bundle) {
        showActivity(context, new Intent(context, cls).putExtras(bundle));
    }

    public static void showActivity(Context context, Intent intent) {
        // A non-Activity context has no task of its own to start into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls).putExtras(bundle), requestCode);
    }

    /**
     * 打开新界面并关闭当前界面
     */
    public static void skipActivity(Activity activity, Class<?> cls, Bundle bundle) {
        showActivity(activity, cls, bundle);
        activity.finish();
    }

    /**
     * 以 RESULT_OK 和 bundle 作为界面的结果
     */
    public static void setResult(Activity activity, Bundle bundle) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
    }
}
