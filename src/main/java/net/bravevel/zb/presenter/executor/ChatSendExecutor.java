package net.bravevel.zb.presenter.executor;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import net.bravevel.zb.cache.MessageCache;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.presenter.SendMsgPresenter;
import net.bravevel.zb.presenter.view.SendMsgView;
import net.qiujuer.genius.kit.util.Tools;
import net.qiujuer.genius.kit.util.UiKit;

/**
 * 聊天发送消息执行器
 */
public class ChatSendExecutor implements Runnable {

    /**
     * Lazily created singleton; the double check avoids locking once it exists.
     */
    private static ChatSendExecutor instance;
    /**
     * Shared between callers and the worker; guarded by locking on the queue itself.
     */
    private final Queue<MessagePackage> messages = new LinkedBlockingQueue<>();
    private boolean isRunning;

    private ChatSendExecutor() {
    }

    /**
     * One pending send: the message, its local database id and the receiver.
     */
    public static class MessagePackage {
        public Message message;
        public long dbId;
        public long toUserId;
    }

    public static ChatSendExecutor getInstance() {
        if (instance == null) {
            synchronized (ChatSendExecutor.class) {
                if (instance == null) {
                    instance = new ChatSendExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * 发送一条消息
     *
     * @param message  消息体
     * @param dbId     数据库Id
     * @param toUserId 接收用户Id
     */
    public static void send(Message message, long dbId, long toUserId) {
        // A null message is ignored and starts nothing.
        if (message != null) {
            MessagePackage messagePackage = new MessagePackage();
            messagePackage.message = message;
            messagePackage.dbId = dbId;
            messagePackage.toUserId = toUserId;

            // 添加到执行器队列
            ChatSendExecutor executor = ChatSendExecutor.getInstance();
            executor.addMsg(messagePackage);
            // 发送初始化
            executor.sendQueue();
        }
    }

    /**
     * 添加数据到队列
     *
     * @param message MessagePackage
     */
    public void addMsg(MessagePackage message) {
        synchronized (messages) {
            messages.offer(message);
        }
    }

    /**
     * 发送队列方法
     */
    public void sendQueue() {
        // Starts at most one worker while it is running; the worker clears the flag itself when
        // the queue drains, under the same lock.
        synchronized (messages) {
            if (!isRunning) {
                isRunning = true;
                // 调度到线程池
                AppModel.getThreadPool().execute(this);
            }
        }
    }

    @Override
    public void run() {
        MessagePackage message;
        // Sends strictly one at a time, in queue order, pausing 500 ms before each poll.
        while (true) {
            // 做一点时间延迟，或者防止阻塞来太快
            Tools.sleepIgnoreInterrupt(500);
            // 给队列加同步锁
            synchronized (messages) {
                // 取出
                try {
                    message = messages.poll();
                } catch (Exception e) {
                    e.printStackTrace();
                    message = null;
                }
                // 释放资源
                if (message == null) {
                    // Cleared under the queue lock so a message added after this starts a new
                    // worker.
                    isRunning = false;
                    break;
                }
            }
            // Send
            doSend(message);
        }

    }

    /**
     * 消息发送功能，同步
     *
     * @param messagePackage MessagePackage
     */
    private void doSend(final MessagePackage messagePackage) {
        // Holds the package's monitor until wait, so the callback's notify cannot be lost before
        // wait starts.
        synchronized (messagePackage) {
            AppModel.logDebug("Send Msg Begin:" + messagePackage.dbId);
            SendMsgPresenter presenter = new SendMsgPresenter(new ChartSendMsgView(messagePackage.dbId, messagePackage.toUserId) {
                @Override
                public void sendStop() {
                    super.sendStop();
                    // 发送完成，唤醒等待
                    synchronized (messagePackage) {
                        EventBus.getDefault().post(messagePackage);
                        messagePackage.notify();
                    }
                }

                @Override
                public void onOk(long id, Message message) {
                    // Replaces the local message with the cached version keyed by the local id.
                    messagePackage.message = MessageCache.putByModelId(message, id);
                }

                @Override
                public void onError(long id) {
                    // Marks the cached message as failed.
                    messagePackage.message = MessageCache.changeStatusByModelId(id, Message.STATUS_SEND_FAILED);
                }
            });

            Message message = messagePackage.message;
            // A text message is sent as text; any other type treats the body as a file path.
            if (message.getBType() == Message.MSG_TYPE_TEXT) {
                presenter.send(message.getBody());
            } else {
                presenter.send(new File(message.getBody()));
            }
            try {
                // Blocks this worker until sendStop fires.
                messagePackage.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppModel.logDebug("Send Msg End:" + messagePackage.dbId);
        }
    }

    /**
     * 消息发送领域类，非同步
     */
    abstract static class ChartSendMsgView implements SendMsgView {

        private long msgId;
        private long uId;

        public ChartSendMsgView(long msgId, long uId) {
            this.msgId = msgId;
            this.uId = uId;
        }

        @Override
        public String getSendMsg() {
            return null;
        }

        @Override
        public File getSendFile() {
            return null;
        }

        @Override
        public long getSendToUserId() {
            return uId;
        }

        /**
         * Nothing could be sent (the file is gone or the text is empty): the message fails, and
         * sendStop runs on the main thread, as after a request, to let the worker go on.
         */
        @Override
        public void showContentNotNull() {
            UiKit.runOnMainThreadAsync(new Runnable() {
                @Override
                public void run() {
                    sendError(null, null);
                    sendStop();
                }
            });
        }

        @Override
        public void sendOk(Message message) {
            onOk(msgId, message);
        }

        @Override
        public void sendError(Exception e, String msg) {
            onError(msgId);
        }

        @Override
        public void sendStart() {

        }

        @Override
        public void sendStop() {

        }

        /**
         * 发送成功
         *
         * @param id      本地Id
         * @param message 网络数据
         */
        public abstract void onOk(long id, Message message);

        /**
         * 网络发送失败
         *
         * @param id 本地Id
         */
        public abstract void onError(long id);
    }

}
