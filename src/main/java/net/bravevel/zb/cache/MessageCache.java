/*
 * Writes chat messages to the local database. The record to update is found either by its local id
 * or by the server msgId. putByModelId and putByMsgId both finish in put. put first saves the
 * sender and the friend by uid, so the stored message points at the user rows already in the
 * database. changeStatusByModelId only rewrites the status of a row that already exists.
 */
package net.bravevel.zb.cache;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.Message;

/**
 * 消息的本地缓存(数据库)
 */
public final class MessageCache {

    /**
     * 用服务器返回的消息更新本地 Id 为 id 的记录，消息的用户一并保存
     *
     * @return 更新后的本地消息
     */
    public static Message putByModelId(Message message, long id) {
        // If no local record exists, the server copy itself is saved as a new row. Otherwise its
        // fields are copied onto the local row, so that row keeps its identity.
        Message local = Message.getByModelId(id);
        if (local == null) {
            local = message;
        } else {
            local.set(message);
        }
        // The server has answered, so the message is marked as sent whichever record was used.
        local.setStatus(Message.STATUS_SEND);
        return put(local);
    }

    /**
     * 修改本地 Id 为 id 的消息状态
     *
     * @return 修改后的消息，没有时为 null
     */
    public static Message changeStatusByModelId(long id, int status) {
        Message message = Message.getByModelId(id);
        if (message != null) {
            message.setStatus(status);
            message.save();
        }
        return message;
    }

    /**
     * 保存服务器的消息；本地已有同一 msgId 的记录时更新那条记录
     *
     * @return 本地消息
     */
    public static Message putByMsgId(Message message) {
        // Looking up by server msgId means a message that arrives twice updates the same row
        // instead of adding a duplicate.
        Message local = Message.getByMsgId(message.getMsgId());
        if (local == null)
            return put(message);
        local.set(message);
        return put(local);
    }

    /**
     * 保存消息，发送人和接收人先按 uid 保存
     */
    public static Message put(Message message) {
        // Each user is swapped for the stored row with the same uid, so the message refers to that
        // row and not to a second copy.
        if (message.getSend() != null)
            message.setSend(putUser(message.getSend()));
        if (message.getFriend() != null)
            message.setFriend(putUser(message.getFriend()));
        message.save();
        return message;
    }

    /**
     * Returns the existing row when the uid is already stored; otherwise it saves the given user
     * and returns it.
     */
    private static User putUser(User user) {
        User old = UserCache.get(user.getUid());
        if (old == null) {
            user.save();
            return user;
        }
        // 只更新显示用的信息，保留本地已有的完整资料
        old.setSample(user);
        old.save();
        return old;
    }
}
