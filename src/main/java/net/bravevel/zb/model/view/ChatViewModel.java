/*
 * Copies one Message into the values that a chat bubble shows. This includes whether it was
 * received, its status and its sender. The database Id is kept as msgId, so the row can be matched
 * back to its record later.
 */
package net.bravevel.zb.model.view;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.utils.DateUtils;

/**
 * 聊天的一条消息；msgId 为本地记录的 Id，用于重发
 */
public class ChatViewModel {
    private long msgId;
    private int bType;
    private boolean receive;
    private String body;
    private String fileName;
    private String fileSize;
    private String createStr;
    private int status;
    private User send;

    /**
     * @param receive 是否为收到的消息
     */
    public ChatViewModel(Message message, boolean receive) {
        // An unsaved message has a null Id, which becomes -1 here so the long field never has to
        // hold null. Example: a row not yet written to the database gets msgId -1.
        this.msgId = message.getId() == null ? -1 : message.getId();
        this.bType = message.getBType();
        this.receive = receive;
        this.body = message.getBody();
        this.fileName = message.getFileName();
        this.fileSize = message.getFileSize();
        // A missing creation time gives an empty string; otherwise DateUtils formats the time into
        // friendly text.
        this.createStr = message.getCreateAt() == null ? "" : DateUtils.friendlyDate(message.getCreateAt());
        this.status = message.getStatus();
        // Keeps the sender User reference itself, not a copy.
        this.send = message.getSend();
    }

    public long getMsgId() {
        return msgId;
    }

    public int getBType() {
        return bType;
    }

    public boolean isReceive() {
        return receive;
    }

    public String getBody() {
        return body;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getCreateStr() {
        return createStr;
    }

    public int getStatus() {
        return status;
    }

    public User getSend() {
        return send;
    }
}
