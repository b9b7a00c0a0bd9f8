package net.bravevel.common;

import android.app.Application;

/**
 * 保存全局的Application，由 common 的 Application 在 onCreate 中设置
 */
public final class Common {
    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
