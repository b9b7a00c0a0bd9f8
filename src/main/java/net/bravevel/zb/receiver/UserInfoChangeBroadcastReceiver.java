/*
 * Lets an Activity hear that user info changed. registerReceiver installs a receiver for one
 * action string, sendBroadcast emits that action, and onReceive then calls the supplied CallBack.
 */
package net.bravevel.zb.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class UserInfoChangeBroadcastReceiver extends BroadcastReceiver {

    CallBack callBack;

    public UserInfoChangeBroadcastReceiver(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {//第一个参数一般用不到，第二个参数是从Sender中传过来的
        if (intent.getAction().equals("BroadcastReceiver_UserInfo_Change")) {
            callBack.changeUserInfo();
        }
    }

    /**
     * Returns the receiver so the caller can later pass it to unregisterReceiver on the same
     * Activity.
     */
    public static UserInfoChangeBroadcastReceiver registerReceiver(Activity activity, CallBack callBack) {
        UserInfoChangeBroadcastReceiver receiver = new UserInfoChangeBroadcastReceiver(callBack);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BroadcastReceiver_UserInfo_Change");
        activity.registerReceiver(receiver, intentFilter);
        return receiver;
    }

    public static void sendBroadcast(Activity activity) {
        Intent intent = new Intent("BroadcastReceiver_UserInfo_Change");//跟接受者必须一致
        activity.sendBroadcast(intent);
    }

    /**
     * Implemented by the registering screen; changeUserInfo runs inside onReceive on the main
     * thread.
     */
    public interface CallBack {
        void changeUserInfo();
    }
}
