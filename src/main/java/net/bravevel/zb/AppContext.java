/*
 * Application subclass that ties the app presenter and EventBus registration to the process
 * lifetime and restarts the app at the splash screen on logout.
 */
package net.bravevel.zb;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.AnalyticsConfig;

import de.greenrobot.event.EventBus;

import net.bravevel.common.app.Application;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.message.PushNotifyLogoutModel;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.SplashActivity;

public class AppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPresenter.setApplication(this); // 注册
        EventBus.getDefault().register(this);
        AnalyticsConfig.enableEncrypt(true); //umeng数据加密开启
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
        AppPresenter.dispose(); // 销毁
    }

    /**
     * 注销账号的登陆
     *
     * @param context 用于启动界面的上下文
     */
    public void logout(Context context) {
        AppPresenter.logout(); // 登出
        exit(); // 退出app
        // This starts the activity from the Application, not from an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for the splash screen to open.
        startActivity(new Intent(context, SplashActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));// 重启
    }

    /**
     * 负责处理IM服务的推送消息
     *
     * @param model 推送的Event消息
     */
    public void onEventBackgroundThread(PushNotifyLogoutModel model){
        // EventBus registration happens in onCreate; the onEventBackgroundThread name makes
        // EventBus deliver each PushNotifyLogoutModel off the main thread.
        AppModel.logDebug("onEvent IMNotify-Logout");
        logout(model.getContext());
    }

}
