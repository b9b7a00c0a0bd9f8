// Stand-in for Umeng analytics' AnalyticsConfig: only enableEncrypt, kept as a local flag.
// Nothing is reported anywhere.
package com.umeng.analytics;

public final class AnalyticsConfig {
    private static volatile boolean sEncrypt;

    private AnalyticsConfig() {
    }

    public static void enableEncrypt(boolean enable) {
        sEncrypt = enable;
    }
}
