package net.bravevel.zb.presenter;

/**
 * 聊天界面的逻辑
 */
public class ChatPresenter {

    /**
     * 重发一条发送失败的消息，msgId 为本地消息 Id
     */
    public static class SendPackage {
        public long msgId;
    }
}
