package net.bravevel.common.app;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.common.Common;

/**
 * Application基类，记录打开的Activity，以便退出App时全部关闭
 */
public class Application extends android.app.Application {
    private final List<android.app.Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Common.setApplication(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(android.app.Activity activity) {
            }

            @Override
            public void onActivityResumed(android.app.Activity activity) {
            }

            @Override
            public void onActivityPaused(android.app.Activity activity) {
            }

            @Override
            public void onActivityStopped(android.app.Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(android.app.Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    /**
     * 关闭所有的Activity
     */
    public void exit() {
        for (android.app.Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }
}
