package net.bravevel.zb.presenter;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Select;

import java.util.Date;

import cn.jpush.android.api.JPushInterface;

import net.bravevel.zb.AppContext;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.api.message.TodoBadge;
import net.bravevel.zb.model.xml.AccountModel;

/**
 * App 级的状态：Application、数据库、推送、登录状态、待办数和服务器时间
 */
public final class AppPresenter {
    private static Application sApplication;
    private static TodoBadge sTodoBadge;
    // 服务器时间与本地时间的差
    private static long sTimeOffset;

    public static void setApplication(Application application) {
        sApplication = application;
        // getTodoBadge hands out this one instance. Later updates copy into it with set or clear
        // instead of replacing the field, so references callers keep stay current.
        sTodoBadge = new TodoBadge();
        ActiveAndroid.initialize(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void dispose() {
        ActiveAndroid.dispose();
    }

    /**
     * 启动推送，注册成功后推送服务广播注册 Id，由 bindPush 绑定到当前用户
     */
    public static void startPush() {
        JPushInterface.init(sApplication);
    }

    /**
     * 把推送的注册 Id 绑定到登录的用户
     */
    public static void bindPush() {
        String regId = JPushInterface.getRegistrationID(sApplication);
        // Binding is skipped when no one is logged in or push has no registration id yet; login
        // calls this again, so a later login still binds.
        if (AccountModel.isLogin() && regId != null && regId.length() > 0)
            ZbApi.bindChannel(AccountModel.getAccountId(), regId, new ZbCallback<String>() {
            });
    }

    /**
     * 保存登录(或注册)的用户，并把推送绑定到他
     */
    public static void login(User user) {
        UserCache.put(user);
        // The account id is set before bindPush, which reads it.
        AccountModel.setAccountId(user.getUid());
        bindPush();
    }

    /**
     * 清除本地的登录状态，以及离开的用户的工作台和消息
     */
    public static void logout() {
        AccountModel.setAccountId(0);
        sTodoBadge.set(new TodoBadge());
        for (Model bench : new Select().from(Bench.class).execute())
            bench.delete();
        for (Model message : new Select().from(Message.class).execute())
            message.delete();
    }

    /**
     * 退出登录并回到启动界面
     */
    public static void logout(Context context) {
        ((AppContext) sApplication).logout(context);
    }

    public static TodoBadge getTodoBadge() {
        return sTodoBadge;
    }

    /**
     * 从服务器取待办数，更新后调用 callBack
     */
    public static void requestTodoBadge(final Runnable callBack) {
        ZbApi.getTodoBadge(new ZbCallback<TodoBadge>() {
            @Override
            public void onSuccess(TodoBadge badge) {
                if (badge != null) {
                    sTodoBadge.set(badge);
                    // A null body leaves the local counts untouched and skips the callback.
                    callBack.run();
                }
            }
        });
    }

    /**
     * 通知服务器清除一类待办数，服务器收下后再清除本地的(调用者还要读清除前的待办数)
     */
    public static void clearTodoBadge(final int type) {
        ZbApi.clearTodBadge(type, new ZbCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Local counts clear only after the server accepts, so until then getTodoBadge
                // still shows the old value.
                sTodoBadge.clear(type);
            }
        });
    }

    public static long getSystemTime() {
        return System.currentTimeMillis() + sTimeOffset;
    }

    public static void updateSystemTime(Date serverTime) {
        // The offset is server time minus device time: a server time 5000 ms ahead gives an offset
        // of 5000, which getSystemTime adds to each later reading. A null time keeps the previous
        // offset, which starts at zero.
        if (serverTime != null)
            sTimeOffset = serverTime.getTime() - System.currentTimeMillis();
    }
}
