/*
 * Receives JPush broadcasts and turns each one into a typed template-method call. onReceive first
 * hands the raw action and extras to printBundle. It then compares the action against the
 * JPushInterface constants and unpacks that action's extras keys into plain parameters for onBind,
 * onConnectionChange, onMessage, onNotificationArrived or onNotificationClicked. Rich-push
 * callbacks and any other action pass the raw bundle to overridable no-op hooks, so every
 * broadcast reaches exactly one handler.
 */
package net.bravevel.zb.lib.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义接收器
 */
public abstract class PushReceiver extends BroadcastReceiver {

    /**
     * Log tag used only by the default printBundle dump.
     */
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras can be null; the branches below call into the bundle without a check, so they
        // rely on JPush always sending extras for their actions.
        Bundle bundle = intent.getExtras();
        // A null action makes every constant-first equals call below return false, so such an
        // intent ends in onReceiverOther.
        String action = intent.getAction();

        // 调试options 状态
        printBundle(action, bundle);

        // The connection branch reads its flag from the intent rather than the bundle, with false
        // as the default, so a missing extra reports a disconnect.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            // 绑定成功后的注册ID
            onBind(context, bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // 网络状态改变
            onConnectionChange(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // 自定义消息
            // 系统不会显示
            String title = bundle.getString(JPushInterface.EXTRA_TITLE, null);
            // Every string read passes null as its default, so a missing key reaches the handler
            // as a null parameter rather than failing.
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE, null);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, null);
            String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE, null);
            String filePath = bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH, null);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID, null);
            // Arguments go in the abstract signature's order (msgId, message, title, type,
            // filePath, extras), not the order they were read.
            onMessage(context, msgId, message, title, type, filePath, extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // 接收到通知
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE, null);
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT, null);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, null);
            // A missing notification ID arrives as 0, the same value as a real ID of 0.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
            String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE, null);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID, null);
            String htmlPath = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_PATH, null);
            String htmlRes = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_RES, null);
            // Arrived and clicked notifications share the same nine parameters in the same order,
            // so a subclass can handle both with common code.
            onNotificationArrived(context, msgId, notifactionId, alert, title, type, htmlPath, htmlRes, extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // 通知点击后打开应用
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE, null);
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT, null);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, null);
            // This branch reads exactly the keys the arrived branch reads; only the handler it
            // calls differs.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
            String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE, null);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID, null);
            String htmlPath = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_PATH, null);
            String htmlRes = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_RES, null);
            onNotificationClicked(context, msgId, notifactionId, alert, title, type, htmlPath, htmlRes, extras);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            // Rich-push callbacks get the unparsed bundle; the default hook ignores them.
            onReceiverRich(context, bundle);
        } else {
            // Any action not matched above, including a null one, ends up here.
            onReceiverOther(context, bundle);
        }

    }

    /**
     * No-op by default; override it to handle actions the dispatcher does not know.
     */
    protected void onReceiverOther(Context context, Bundle bundle) {
    }

    /**
     * No-op by default; override it to read rich-push callback extras.
     */
    protected void onReceiverRich(Context context, Bundle bundle) {
    }

    /**
     * Each key is read with the getter for its expected type: the notification ID as an int, the
     * connection flag as a boolean, and all others as strings. Bundle.getString yields null for a
     * non-string value, so such entries print "value:null".
     */
    protected void printBundle(String action, Bundle bundle) {
        // 打印Bundle到控制台
        if (bundle == null)
            return;
        // Each entry starts with a newline, so the single log line shows one key per row, for
        // example "\nkey:<id key>, value:5".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        // One Log.d call per broadcast holds the action and every extra.
        Log.d(TAG, "[PushReceiver] onReceive - " + action + ", extras: " + sb.toString());
    }

    /**
     * registerId is null when the registration broadcast lacks the ID key.
     */
    protected abstract void onBind(Context context, String registerId);

    /**
     * isConnect is false both on a real disconnect and when the extra is absent.
     */
    protected abstract void onConnectionChange(Context context, boolean isConnect);

    /**
     * Called when a notification is shown; every string may be null and notificationId may be 0.
     */
    protected abstract void onNotificationArrived(Context context,
                                                  String msgId, int notificationId,
                                                  String alert, String title, String type,
                                                  String htmlPath, String htmlRes,
                                                  String extras);

    /**
     * Called when the user opens a notification, with the same parameter meanings as
     * onNotificationArrived.
     */
    protected abstract void onNotificationClicked(Context context,
                                                  String msgId, int notificationId,
                                                  String alert, String title, String type,
                                                  String htmlPath, String htmlRes,
                                                  String extras);

    /**
     * Called for custom messages, which the system does not display; filePath holds the rich-push
     * file path extra.
     */
    protected abstract void onMessage(Context context,
                                      String msgId,
                                      String message, String title, String type,
                                      String filePath,
                                      String extras);
}
