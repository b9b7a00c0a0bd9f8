/*
 * Turns push payloads into app actions. The JSON is parsed into a PushModel. A chat message is
 * stored, merged into its conversation (Bench) and posted on EventBus. A forced logout is posted
 * as an event. The static chat callback records which chat screen is open: messages from that
 * screen's user are saved as read and do not raise the unread count.
 */
package net.bravevel.zb.im.center;

import android.content.Context;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import net.bravevel.zb.cache.MessageCache;
import net.bravevel.zb.im.notify.MessageNotifyChatCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.LogoutContent;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.api.message.PushContentModel;
import net.bravevel.zb.model.api.message.PushModel;
import net.bravevel.zb.model.api.message.PushNotifyBenchModel;
import net.bravevel.zb.model.api.message.PushNotifyChatModel;
import net.bravevel.zb.model.api.message.PushNotifyLogoutModel;

/**
 * 处理推送来的消息：聊天消息存入会话并通知界面，强制下线通知 App 退出登录
 */
public final class MessageCenter {
    // 正在显示的聊天
    private static MessageNotifyChatCallback sChatCallback;

    /**
     * 设置正在显示的聊天：与它的用户的新消息直接显示为已读，不计入未读，也不通知
     */
    public static void setChatCallback(MessageNotifyChatCallback callback) {
        // Only one chat is tracked at a time; a later call replaces the earlier callback.
        sChatCallback = callback;
    }

    /**
     * 聊天不再显示时取消设置
     */
    public static void removeChatCallback(MessageNotifyChatCallback callback) {
        // Clears the field only if the given callback is still the current one, so a closing
        // screen cannot clear a chat that opened after it.
        if (sChatCallback == callback)
            sChatCallback = null;
    }

    /**
     * @param message 推送的内容(PushModel 的 JSON)
     * @return 收到聊天消息时为它的会话，否则为 null
     */
    public static Bench onArrivedMessage(Context context, String message, String extras) {
        // An empty or malformed payload gives null and is ignored.
        PushContentModel content = parse(message);
        if (content == null)
            return null;
        switch (content.getType()) {
            case PushModel.TYPE_MSG:
                return onArrivedChat(content);
            case PushModel.TYPE_LOGOUT:
                // A new empty LogoutContent is posted; nothing from the payload is passed along.
                EventBus.getDefault().post(new PushNotifyLogoutModel(context, new LogoutContent()));
                return null;
            default:
                return null;
        }
    }

    /**
     * 通知栏消息由推送服务自己显示，这里只处理其中的强制下线
     */
    public static void onArrivedNotification(Context context, String title, String alert, String extras) {
        // The type is read from extras, not from the title or alert text.
        PushContentModel content = parse(extras);
        if (content != null && content.getType() == PushModel.TYPE_LOGOUT)
            EventBus.getDefault().post(new PushNotifyLogoutModel(context, new LogoutContent()));
    }

    private static PushContentModel parse(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        try {
            // Any parse error is logged and then treated the same as an empty payload.
            PushModel model = AppModel.createGson().fromJson(json, PushModel.class);
            return model == null ? null : model.getContent();
        } catch (Exception e) {
            AppModel.logDebug(e);
            return null;
        }
    }

    private static Bench onArrivedChat(PushContentModel content) {
        if (content.getObj() == null)
            return null;
        Message msg = AppModel.createGson().fromJson(content.getObj(), Message.class);
        // Without a friend there is no conversation to file the message under, so it is dropped.
        if (msg == null || msg.getFriend() == null)
            return null;
        // A msgId that is already stored means this push was delivered before. It is skipped so
        // the unread count is not raised twice.
        if (Message.getByMsgId(msg.getMsgId()) != null)
            return null;
        MessageNotifyChatCallback chat = sChatCallback;
        // Example: with the chat for uid 42 open, a message whose friend has uid 42 is stored as
        // read and the unread count stays the same. A message from uid 7 is stored as unread and
        // its count goes up by one.
        boolean showing = chat != null && chat.getNotifyId() == msg.getFriend().getUid();
        msg.setStatus(showing ? Message.STATUS_RECEIVE : Message.STATUS_RECEIVE_UNREAD);
        MessageCache.put(msg);

        // Reuses the conversation with this friend if there is one, or starts a new one, then
        // makes this message its latest.
        Bench bench = Bench.getByUser(msg.getFriend());
        if (bench == null)
            bench = new Bench();
        bench.set(msg);
        if (!showing)
            bench.incrementUnreadCount();
        bench.save();

        // The message and the updated conversation go out as two separate events, so a listener
        // can subscribe to either one.
        EventBus.getDefault().post(new PushNotifyChatModel(msg));
        EventBus.getDefault().post(new PushNotifyBenchModel(bench));
        return bench;
    }
}
