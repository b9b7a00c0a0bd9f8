// Stand-in for Umeng analytics' MobclickAgent: the page lifecycle hooks the app calls. No
// analytics service exists here, so nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
