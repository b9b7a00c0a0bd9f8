/*
 * Static helpers for the whole app. The Application comes from AppPresenter. Each createGson call
 * builds a new Gson that uses the server date format. A single cached thread pool is created on
 * first use. Debug logging only writes when the installed app is marked debuggable.
 */
package net.bravevel.zb.model;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bravevel.zb.presenter.AppPresenter;

/**
 * App 全局的工具：Application、Gson、线程池和调试日志
 */
public final class AppModel {
    private static final String TAG = "zb";
    /**
     * 服务器的时间格式(东八区)
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Created on the first request. getThreadPool is synchronized, so two threads making that
     * first call at once still share one pool.
     */
    private static ExecutorService sThreadPool;

    public static Application getApplication() {
        return AppPresenter.getApplication();
    }

    public static Gson createGson() {
        return new GsonBuilder().setDateFormat(DATE_FORMAT).create();
    }

    public static synchronized ExecutorService getThreadPool() {
        if (sThreadPool == null)
            sThreadPool = Executors.newCachedThreadPool();
        return sThreadPool;
    }

    public static boolean isDebug() {
        Application app = getApplication();
        // Returns false while no Application is available, so log calls made that early are
        // dropped without output.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void logDebug(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (isDebug())
            Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(Throwable e) {
        if (isDebug())
            Log.d(TAG, e.toString(), e);
    }
}
