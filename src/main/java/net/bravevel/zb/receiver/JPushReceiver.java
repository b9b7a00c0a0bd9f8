/*
 * Turns pushed Bench messages into one system notification. Each message with unread items adds
 * its sender to a running set of user ids and its unread count to a running total. These totals
 * decide whether the notification names one sender or sums up several. Settings from ConfigModel
 * decide whether anything is shown and whether sound or vibration is used, and tapping the
 * notification opens ChatActivity for the latest sender.
 */
package net.bravevel.zb.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.bravevel.common.utils.StringUtil;
import net.bravevel.zb.R;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.xml.ConfigModel;
import net.bravevel.zb.ui.chat.ChatActivity;

public class JPushReceiver extends net.bravevel.zb.im.push.JPushReceiver {
    /**
     * These counters live on the receiver instance and only ever grow; nothing resets them.
     */
    private int userCount = 0;
    private int unReadCount = 0;
    private String userIds = "";

    /**
     * Keeps userIds as a comma-terminated list and counts distinct senders. Example: starting from
     * "", adding 7 gives "7,". Adding 17 checks ",7," for ",17,", finds none and gives "7,17,",
     * while a repeated 7 is skipped. The leading comma stops 7 matching inside 17, and split drops
     * the trailing empty piece, so the count is 2.
     */
    private void addUnReadMsg(Bench bench) {
        String uId = String.valueOf(bench.getUserId());
        if (!("," + userIds).contains("," + uId + ",")) {
            userIds = userIds +
                    uId + ",";
        }
        userCount = userIds.split(",").length;
        unReadCount += bench.getUnreadCount();
        AppModel.logDebug("PushReceiver", userIds + "  unReadCount:" + unReadCount);
    }

    @Override
    protected void onMessage(Context context, Bench bench) {
        // Messages with no unread items neither change the counters nor raise a notification.
        if (bench.getUnreadCount() != 0) {
            addUnReadMsg(bench);
            ConfigModel configModel = new ConfigModel();
            if (configModel.isNotifyShow()) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                User user = bench.getMsg().getFriend();
                String body = bench.getMsg().getBody();
                Intent it = new Intent(context, ChatActivity.class);
                it.putExtra("user_id_key", user.getUid());
                it.putExtra("user_name_key", user.getName());
                // Request code 0 and notification id 0 reuse one slot, so each message replaces
                // the previous notification, whose intent is updated to the latest sender.
                PendingIntent pi = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(context);
                builder.setAutoCancel(true);
                builder.setTicker(user.getName() + ",给你发来了新消息.");
                // Several senders with several messages give a summary with both totals. A single
                // sender with several messages shows the total in the title, with the body
                // stripped of HTML tags. Otherwise the notification shows the sender's name and
                // the body.
                if(userCount > 1 && unReadCount > 1) {
                    builder.setContentTitle("开源中国·众包");
                    builder.setContentText("有" + userCount + "个联系人给你发来" + unReadCount + "条新消息");
                }else if(unReadCount > 1) {
                    builder.setContentTitle(user.getName() + "(" + unReadCount + "条新消息" + ")");
                    builder.setContentText(StringUtil.delHTMLTag(body));
                }else {
                    builder.setContentTitle(user.getName());
                    builder.setContentText(StringUtil.delHTMLTag(body));
                }
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentIntent(pi);
                boolean isSound = false;
                // setDefaults replaces earlier flags, so when vibration is also on, the two flags
                // are combined in one call.
                if (configModel.isNotifySound()) {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    isSound = true;
                }
                if (configModel.isNotifyShock()) {
                    if (isSound) {
                        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    } else {
                        builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    }
                }
                // build() exists from API 16; older releases use getNotification().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notificationManager.notify(0, builder.build());
                } else {
                    notificationManager.notify(0, builder.getNotification());
                }
            }
        }
    }

    @Override
    protected void onNotificationClicked(Context context, String msgId, int notificationId, String alert, String title,
            String type, String htmlPath, String htmlRes, String extras) {
        super.onNotificationClicked(context, msgId, notificationId, alert, title, type, htmlPath, htmlRes, extras);
    }
}
