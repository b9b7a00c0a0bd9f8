// Stand-in for Umeng analytics' AnalyticsConfig: only enableEncrypt, which does nothing. No
// analytics service exists here, so nothing is reported anywhere.
package com.umeng.analytics;

public final class AnalyticsConfig {
    private AnalyticsConfig() {
    }

    public static void enableEncrypt(boolean enable) {
    }
}
