/*
 * Adapts the generic JPush receiver to this app by logging bundles only in debug builds, rebinding
 * push after registration, and routing pushes into MessageCenter. Arrived notifications go
 * straight to MessageCenter. Custom messages are first turned into a Bench by MessageCenter, and
 * only a non-null result reaches the abstract onMessage(Context, Bench) that concrete subclasses
 * implement. Connection changes and notification clicks are only logged.
 */
package net.bravevel.zb.im.push;

import android.content.Context;
import android.os.Bundle;

import net.bravevel.zb.im.center.MessageCenter;
import net.bravevel.zb.lib.jpush.PushReceiver;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.presenter.AppPresenter;

public abstract class JPushReceiver extends PushReceiver {

    @Override
    protected void printBundle(String action, Bundle bundle) {
        // The base class's Log.d dump runs only when AppModel.isDebug() returns true, so bundle
        // contents stay out of the log otherwise.
        if (AppModel.isDebug())
            super.printBundle(action, bundle);
    }

    @Override
    protected void onConnectionChange(Context context, boolean connected) {
        AppModel.logDebug("onConnectionChange connected=" + connected);
    }

    @Override
    protected void onBind(final Context context, final String registerId) {
        AppModel.logDebug("JPush StartBind Push: registerId:" + registerId);
        // The registerId is only logged here and is not passed on, because bindPush takes no
        // arguments.
        AppPresenter.bindPush();
    }

    @Override
    protected void onNotificationArrived(Context context, String msgId, int notificationId, String alert, String title, String type, String htmlPath, String htmlRes, String extras) {
        MessageCenter.onArrivedNotification(context, title, alert, extras);
    }

    @Override
    protected void onMessage(Context context, String msgId, String message, String title, String type, String file, String extras) {
        Bench bench = MessageCenter.onArrivedMessage(context, message, extras);
        // A null Bench drops the message, so subclasses never receive a null bench.
        if (bench != null) {
            onMessage(context, bench);
        }
    }

    /**
     * Subclass hook for custom messages that MessageCenter has already converted.
     */
    protected abstract void onMessage(Context context, Bench bench);

    @Override
    protected void onNotificationClicked(Context context, String msgId, int notificationId, String alert, String title, String type, String htmlPath, String htmlRes, String extras) {
        // The click is logged and nothing more happens in this class.
        AppModel.logDebug("onNotificationClicked alert=" + alert);
    }
}
