/*
 * Drives one chat with the user whose id the view supplies. The sorted list mMessages is the only
 * source for display. Every path (local load, server pages, sends, send results and pushed
 * messages) goes through add, which replaces entries by local id and sorts, and then through show,
 * which rebuilds the view models. start must run first, since it registers for events and sets
 * mMeId and mFriend, which the other methods read. resume and pause attach and detach the push
 * callback, and destroy drops both registrations.
 */
package net.bravevel.zb.presenter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.bravevel.zb.cache.MessageCache;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.im.center.MessageCenter;
import net.bravevel.zb.im.notify.MessageNotifyChatCallback;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.api.message.PushNotifyBenchModel;
import net.bravevel.zb.model.api.message.PushNotifyChatModel;
import net.bravevel.zb.model.view.ChatViewModel;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.presenter.executor.ChatSendExecutor;
import net.bravevel.zb.presenter.view.ChatView;
import net.bravevel.zb.presenter.viewProxy.ChatViewProxy;

/**
 * 聊天界面的逻辑
 * <p>
 * 打开时先显示本地最近的消息，再从服务器取：本地已有一整页时从本地最新的一条往后取
 * (getMsgBeginList，取满一页时继续)，否则取最新的一页(getMsgLastList)；下拉时从显示的最早一条
 * 往前取一页(getMsgLastList)。发送的消息先存入本地(发送中)，由 ChatSendExecutor 依次发送；发送失败的消息
 * 点击后重发(SendPackage)。显示时与这个用户的会话为已读，推送来的他的消息直接显示为已读。
 */
public class ChatPresenter implements MessageNotifyChatCallback {
    /**
     * This is the page size for local and server loads. A full page is read as a sign that more
     * messages may follow.
     */
    private static final int SIZE = 20;

    private final ChatViewProxy mView;
    private final long mToId;
    private final String mToName;
    private long mMeId;
    /**
     * Set in start. Every created message and every bench lookup use it.
     */
    private User mFriend;
    // 显示的消息(本地记录)，按 msgId 升序，未发送的在最后
    private final List<Message> mMessages = new ArrayList<>();

    /**
     * 重发一条发送失败的消息，msgId 为本地消息 Id
     */
    public static class SendPackage {
        /**
         * The resend handler loads the message with Message.getByModelId using this id.
         */
        public long msgId;
    }

    /**
     * @param name 对方的名字，本地还没有这个用户时使用
     */
    public ChatPresenter(ChatView view, String name) {
        mView = new ChatViewProxy(view);
        mToId = view.getToId();
        mToName = name;
    }

    public void start() {
        EventBus.getDefault().register(this);
        mMeId = AccountModel.getAccountId();
        mFriend = UserCache.get(mToId);
        // For an uncached user, a record holding only the id and the given name is stored, so the
        // header and new messages have a friend.
        if (mFriend == null) {
            User user = new User();
            user.setUid(mToId);
            user.setName(mToName);
            mFriend = UserCache.put(user);
        }
        mView.initUser(mFriend);
        List<Message> local = mFriend.getMsgFriends(SIZE);
        add(local);
        show(true);
        // A full local page means history is already cached, so only messages after the newest one
        // with a server id are fetched. Otherwise the latest page is requested with 0 as the start
        // id.
        if (local.size() == SIZE)
            loadNewer(newestMsgId());
        else
            ZbApi.getMsgLastList(mToId, SIZE, 0, new ZbCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    add(save(messages));
                    show(true);
                    mView.initUser(mFriend);
                }
            });
    }

    /**
     * 聊天显示时：会话已读(本地和服务器)，新消息不再计入未读
     */
    public void resume() {
        MessageCenter.setChatCallback(this);
        Bench bench = Bench.getByUser(mFriend);
        // The bench is saved and announced only when it had unread messages, so opening a chat
        // that is already read posts no event. The server is told on every resume either way.
        if (bench != null && bench.getUnreadCount() > 0) {
            bench.resetUnreadCount();
            bench.save();
            EventBus.getDefault().post(new PushNotifyBenchModel(bench));
        }
        ZbApi.callbackMsgReadByUser(mToId, new ZbCallback<String>() {
        });
    }

    public void pause() {
        MessageCenter.removeChatCallback(this);
    }

    public void destroy() {
        MessageCenter.removeChatCallback(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 从显示的最早一条消息往前取一页，没有更早的消息时提示
     */
    public void loadOlder() {
        // With nothing displayed, oldestMsgId gives 0.
        ZbApi.getMsgLastList(mToId, SIZE, (int) oldestMsgId(), new ZbCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages.isEmpty()) {
                    mView.showNoMare();
                } else {
                    add(save(messages));
                    show(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The pull-down indicator is hidden once the request ends.
                mView.hideLoading();
            }
        });
    }

    private void loadNewer(long newest) {
        ZbApi.getMsgBeginList(mToId, SIZE, (int) newest, new ZbCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                add(save(messages));
                show(true);
                mView.initUser(mFriend);
                // 取满一页时可能还有更新的消息
                if (messages.size() == SIZE)
                    loadNewer(newestMsgId());
            }
        });
    }

    public void sendText(String text) {
        send(create(Message.MSG_TYPE_TEXT, text));
    }

    /**
     * 图片作为图片消息发送，其他文件作为文件消息
     */
    public void sendFile(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // The type is guessed from the file extension. photo.jpg gives image/jpeg and is sent as a
        // photo. report.pdf gives a non-image type, and an unknown extension gives null; both are
        // sent as files.
        boolean image = type != null && type.startsWith("image/");
        Message message = create(image ? Message.MSG_TYPE_PHOTO : Message.MSG_TYPE_FILE, file.getAbsolutePath());
        message.setFileName(file.getName());
        // The size is rounded up to whole kilobytes: 1 or 1024 bytes give 1KB, 1025 gives 2KB and
        // an empty file gives 0KB.
        message.setFileSize((file.length() + 1023) / 1024 + "KB");
        send(message);
    }

    private Message create(int type, String body) {
        Message message = new Message();
        message.setBType(type);
        message.setMType(type);
        message.setBody(body);
        message.setSend(UserCache.getMe());
        message.setFriend(mFriend);
        // New messages start as waiting. For file messages the body is the local path.
        message.setStatus(Message.STATUS_SEND_WAIT);
        return message;
    }

    private void send(Message message) {
        // Caching comes first; the steps below key on message.getId(), which lets add pair the
        // pending entry with its send result.
        MessageCache.put(message);
        Bench bench = Bench.getByUser(mFriend);
        if (bench == null)
            bench = new Bench();
        bench.set(message);
        bench.save();
        // The bench takes the outgoing message at once, so the conversation list shows it before
        // sending finishes.
        EventBus.getDefault().post(new PushNotifyBenchModel(bench));

        add(Collections.singletonList(message));
        show(true);
        ChatSendExecutor.send(message, message.getId(), mToId);
    }

    /**
     * 一条消息发送结束(成功或失败)
     */
    public void onEventMainThread(ChatSendExecutor.MessagePackage messagePackage) {
        // Results for other chats are ignored. For this chat, the finished message replaces the
        // pending entry with the same local id, without scrolling.
        if (messagePackage.toUserId != mToId)
            return;
        add(Collections.singletonList(messagePackage.message));
        show(false);
    }

    /**
     * 重发发送失败的消息
     */
    public void onEventMainThread(SendPackage sendPackage) {
        // The message is loaded by local id and shown as waiting again before it goes back to the
        // executor.
        Message message = Message.getByModelId(sendPackage.msgId);
        if (message.getFriend().getUid() != mToId)
            return;
        message.setStatus(Message.STATUS_SEND_WAIT);
        message.save();
        add(Collections.singletonList(message));
        show(false);
        ChatSendExecutor.send(message, message.getId(), mToId);
    }

    @Override
    public long getNotifyId() {
        return mToId;
    }

    @Override
    public void onEventBackgroundThread(PushNotifyChatModel model) {
        Message message = model.getContent();
        if (message.getFriend().getUid() != mToId)
            return;
        add(Collections.singletonList(message));
        show(true);
        // Because this chat is open, each pushed message from this user is reported read at once.
        ZbApi.callbackMsgRead(message.getMsgId(), new ZbCallback<String>() {
        });
    }

    /**
     * 存入服务器的消息，返回本地记录
     */
    private List<Message> save(List<Message> messages) {
        List<Message> locals = new ArrayList<>();
        for (Message message : messages) {
            // Status depends only on the sender; no unread state is set here.
            boolean sent = message.getSend() != null && message.getSend().getUid() == mMeId;
            message.setStatus(sent ? Message.STATUS_SEND : Message.STATUS_RECEIVE);
            // putByMsgId returns the local record, so the displayed entries carry the local ids
            // that later add calls match on.
            locals.add(MessageCache.putByMsgId(message));
        }
        return locals;
    }

    /**
     * 加入或替换(同一本地 Id)显示的消息
     */
    private void add(List<Message> messages) {
        synchronized (mMessages) {
            for (Message message : messages) {
                Iterator<Message> it = mMessages.iterator();
                while (it.hasNext()) {
                    // Any entry with the same local id is removed first. A message loaded twice,
                    // or a pending message whose result arrives, then appears only once.
                    if (it.next().getId().equals(message.getId()))
                        it.remove();
                }
                mMessages.add(message);
            }
            Collections.sort(mMessages);
        }
    }

    private void show(boolean scroll) {
        List<ChatViewModel> models = new ArrayList<>();
        synchronized (mMessages) {
            for (Message message : mMessages) {
                // A message with no sender counts as received.
                boolean receive = message.getSend() == null || message.getSend().getUid() != mMeId;
                models.add(new ChatViewModel(message, receive));
            }
        }
        mView.setDataSet(models);
        mView.notifyChange(scroll);
    }

    private long oldestMsgId() {
        synchronized (mMessages) {
            for (Message message : mMessages)
                if (message.getMsgId() != Long.MAX_VALUE)
                    return message.getMsgId();
        }
        return 0;
    }

    private long newestMsgId() {
        long newest = 0;
        synchronized (mMessages) {
            for (Message message : mMessages)
                if (message.getMsgId() != Long.MAX_VALUE)
                    newest = message.getMsgId();
        }
        return newest;
    }
}
