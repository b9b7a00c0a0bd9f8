/*
 * Flattens a Bench into the strings and numbers that one conversation row shows: the other user's
 * id, name and avatar, the last message body and type, a friendly date and the unread count. Every
 * value is copied once, in the constructor.
 */
package net.bravevel.zb.model.view;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.utils.DateUtils;

/**
 * 会话列表的一行：对方用户、最后一条消息和未读数
 */
public class BenchViewModel {
    private long userId;
    private String userName;
    private String userHead;
    private String body;
    private String date;
    private int type;
    private int unreadCont;

    /**
     * Later changes to the Bench do not show up here. Without a message, userName, userHead and
     * body stay null and type stays 0. With a message but no friend, only the name and avatar stay
     * null.
     */
    public BenchViewModel(Bench bench) {
        userId = bench.getUserId();
        unreadCont = bench.getUnreadCount();
        Message msg = bench.getMsg();
        if (msg != null) {
            User friend = msg.getFriend();
            if (friend != null) {
                userName = friend.getName();
                userHead = friend.getPortrait();
            }
            body = msg.getBody();
            type = msg.getBType();
        }
        // A missing last time gives an empty string, not null, so the view can set the text
        // directly.
        date = bench.getLastTime() == null ? "" : DateUtils.friendlyDate(bench.getLastTime());
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getUnreadCont() {
        return unreadCont;
    }
}
