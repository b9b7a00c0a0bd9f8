package net.bravevel.zb.im.notify;

import net.bravevel.zb.model.api.message.PushNotifyChatModel;

/**
 * Callback for chat push notifications; getNotifyId identifies the callback and
 * onEventBackgroundThread receives each pushed chat model.
 */
public interface MessageNotifyChatCallback {
    /**
     * 获取当前Notify的ID
     *
     * @return result long
     */
    long getNotifyId();

    /**
     * 接收到一个推送后进行的预处理工作，如果当前不是回调的界面则进行推送触发
     *
     * @param model 通知通知与跳转
     */
    void onEventBackgroundThread(PushNotifyChatModel model);
}
