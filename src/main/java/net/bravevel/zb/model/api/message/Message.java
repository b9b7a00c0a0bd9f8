/*
 * Chat message stored in the ActiveAndroid table Message and parsed from JSON by Gson. msgId stays
 * at Long.MAX_VALUE until a server id is known, and compareTo relies on that to sort unsent
 * messages after sent ones, which are in ascending id order. A local status field, which Gson
 * skips because it is transient, tracks send and receive progress. set(Message) merges a newer
 * copy into this object while keeping its row and, where both sides have one, its User objects.
 * Static lookups find a row by local Id or by msgId.
 */
package net.bravevel.zb.model.api.message;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseDbModel;

@Table(id = "Id", name = "Message")
public class Message extends BaseDbModel implements Comparable<Message> {
    public static final int MSG_TYPE_TEXT = 1;
    public static final int MSG_TYPE_FACE = MSG_TYPE_TEXT + 1;
    public static final int MSG_TYPE_PHOTO = MSG_TYPE_FACE + 1;
    /**
     * Steps by 2, so the values are TEXT 1, FACE 2, PHOTO 3 and FILE 5, and 4 is unused in this
     * class.
     */
    public static final int MSG_TYPE_FILE = MSG_TYPE_PHOTO + 2;

    /**
     * 发送失败
     */
    public static final int STATUS_SEND_FAILED = -1;
    /**
     * 接收进行中,未读
     */
    public static final int STATUS_RECEIVE_UNREAD = 0;
    /**
     * 接收已结束,已读
     */
    public static final int STATUS_RECEIVE = STATUS_RECEIVE_UNREAD + 1;
    /**
     * 发送成功
     */
    public static final int STATUS_SEND = STATUS_RECEIVE + 1;
    /**
     * 发送中等待状态
     */
    public static final int STATUS_SEND_WAIT = STATUS_SEND + 1;

    /**
     * Long.MAX_VALUE marks a message that has no server id yet; compareTo and getByMsgId both
     * depend on this value.
     */
    @Column(name = "msgId")
    @SerializedName("id")
    private long msgId = Long.MAX_VALUE;

    /**
     * Both bType and mType start as MSG_TYPE_TEXT (1) when the JSON leaves them out.
     */
    @Column(name = "bType")
    @SerializedName("btype")
    private int bType = MSG_TYPE_TEXT;

    @Column(name = "mType")
    @SerializedName("mtype")
    private int mType = MSG_TYPE_TEXT;

    @Column(name = "friend")
    @SerializedName("friend")
    private User friend;

    @Column(name = "send")
    @SerializedName("send")
    private User send;

    /**
     * Defaults to the creation time; Bench.set(Message) copies it into the entry's lastTime.
     */
    @Column(name = "createAt")
    @SerializedName("create_at")
    private Date createAt = new Date(System.currentTimeMillis());

    @Column(name = "body")
    @SerializedName("body")
    private String body;

    @Column(name = "fileName")
    @SerializedName("file_name")
    private String fileName;

    @Column(name = "fileSize")
    @SerializedName("file_size")
    private String fileSize;

    @Column(name = "status")
    @Expose
    private transient int status = STATUS_SEND_WAIT;

    @SerializedName(value = "un_read_count")
    private int unReadCount;


    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long id) {
        this.msgId = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getBType() {
        return bType;
    }

    public int getMType() {
        return mType;
    }

    public String getBody() {
        return body;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public User getFriend() {
        return friend;
    }

    public User getSend() {
        return send;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBType(int bType) {
        this.bType = bType;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public void setFriend(User friend) {
        this.friend = friend;
    }

    public void setMType(int mType) {
        this.mType = mType;
    }

    public void setSend(User send) {
        this.send = send;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Get the local Message record.
     *
     * @param id 本地记录 Id
     * @return Message
     */
    public static Message getByModelId(long id) {
        // Looks up the local row Id assigned by ActiveAndroid; returns null when no row has it.
        return new Select()
                .from(Message.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    /**
     * Get the local Message record.
     *
     * @param id 消息 msgId
     * @return Message
     */
    public static Message getByMsgId(long id) {
        // Returns one matching row or null; when called with Long.MAX_VALUE it can match any
        // message that still lacks a server id.
        return new Select()
                .from(Message.class)
                .where("msgId = ?", id)
                .executeSingle();
    }

    /**
     * 替换更新
     *
     * @param t msg
     */
    public void set(Message t) {
        // Copies the server-side fields but not the row Id or unReadCount, so this object keeps
        // its database identity.
        this.msgId = t.msgId;
        this.createAt = t.createAt;
        this.body = t.body;
        this.mType = t.mType;
        this.fileName=t.fileName;
        this.fileSize = t.fileSize;
        this.bType = t.bType;
        // When both sides have a sender, the existing User object is kept and given t.send through
        // setSample; otherwise the reference is replaced, possibly with null. friend follows the
        // same rule.
        if (t.send != null && this.send != null)
            this.send.setSample(t.send);
        else
            this.send = t.send;
        if (t.friend != null && this.friend != null)
            this.friend.setSample(t.friend);
        else
            this.friend = t.friend;
        // status is copied as well; if t was parsed by Gson, that value is the default
        // STATUS_SEND_WAIT, since Gson skips this field.
        this.status = t.status;
    }

    /**
     * Orders by msgId ascending, with unsent messages last and ordered among themselves by row Id
     * ascending. A null argument returns 1, so null sorts before this.
     */
    @Override
    public int compareTo(Message another) {
        if (another == null)
            return 1;
        long aId = another.msgId;
        long tId = this.msgId;
        // Messages without a server id (Long.MAX_VALUE) sort after those that have one
        if (tId == Long.MAX_VALUE) {
            // When both are unsent, getCompareBack reverses getCompareOrder: row ids 4 and 7 give
            // getCompareOrder(7, 4) = -1, so the lower Id comes first. Both must have been saved,
            // since a null getId() throws when it is unboxed.
            if (aId == Long.MAX_VALUE)
                return getCompareBack(this.getId(), another.getId());
            // Only this message is unsent, so it sorts after the sent one.
            return 1;
        }else if(tId>aId){
            return 1;
        }else if(tId<aId)
            return -1;
        return 0;
    }
}
