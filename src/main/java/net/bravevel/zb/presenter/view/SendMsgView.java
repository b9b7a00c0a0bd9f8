package net.bravevel.zb.presenter.view;

import java.io.File;

import net.bravevel.zb.model.api.message.Message;

/**
 * The executor's implementation returns null for both content getters, so senders must not depend
 * on them.
 */
public interface SendMsgView {

    /**
     * 获取要发送的文本
     *
     * @return 文本
     */
    String getSendMsg();

    /**
     * 获取要发送的文件
     *
     * @return 文件
     */
    File getSendFile();

    /**
     * 获取发送到的User
     *
     * @return 用户Id
     */
    long getSendToUserId();

    /**
     * 显示内容不为空
     */
    void showContentNotNull();

    /**
     * 发送成功
     *
     * @param message 响应的主体
     */
    void sendOk(Message message);

    /**
     * 发送失败
     *
     * @param e   异常
     * @param msg 消息
     */
    void sendError(Exception e, String msg);

    /**
     * 发送开始调用
     */
    void sendStart();

    /**
     * 发送结束调用
     */
    void sendStop();
}
