/*
 * Conversation entry stored in the ActiveAndroid table Bench, keyed by a user's uid and holding
 * the latest Message, its time and an unread counter. set(Message) points the entry at a newer
 * message and takes the message's friend uid and time. The counter is raised or reset on the field
 * and is stored by the inherited save(). Static queries page through entries newest first by
 * lastTime, and compareTo gives the same newest-first order in memory.
 */
package net.bravevel.zb.model.api.message;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseDbModel;

@Table(id = "Id", name = "Bench")
public class Bench extends BaseDbModel implements Comparable<Bench> {
    /**
     * 会话对应的用户
     */
    @Column(name = "userId")
    private long userId;
    /**
     * 未读消息数量
     */
    @Column(name = "unreadCount")
    private int unreadCount;
    /**
     * 会话最后的时间
     */
    @Column(name = "lastTime")
    private Date lastTime = new Date(System.currentTimeMillis());

    /**
     * 消息实体
     */
    @Column(name = "msg")
    private Message msg;

    /**
     * ActiveAndroid builds rows from query results through this no-argument constructor; lastTime
     * starts at the current time until it is set.
     */
    public Bench() {
        super();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Message getMsg() {
        return msg;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Pre-increment returns the new count, so a count of 2 becomes 3 and 3 is returned; the row
     * changes only after save().
     */
    public int incrementUnreadCount() {
        return ++unreadCount;
    }

    /**
     * Always returns 0 and, like incrementUnreadCount, changes only the field.
     */
    public int resetUnreadCount() {
        unreadCount = 0;
        return unreadCount;
    }

    /**
     * Get the local Bench record.
     *
     * @param id 本地记录 Id
     * @return Bench
     */
    public static Bench getByModelId(long id) {
        // Matches the row Id column named in @Table; executeSingle gives null when no row matches.
        return new Select()
                .from(Bench.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    /**
     * Get the local user's Bench.
     *
     * @param user 会话对应的用户
     * @return Bench
     */
    public static Bench getByUser(User user) {
        // user must be non-null because getUid() is called on it. Nothing here keeps userId
        // unique, so if several rows share it, executeSingle returns just one of them.
        return new Select()
                .from(Bench.class)
                .where("userId = ?", user.getUid())
                .executeSingle();
    }


    /**
     * 替换更新消息
     *
     * @param t msg
     */
    public void set(Bench t) {
        // Copies all four stored fields but not the row Id, so this object keeps its own row; the
        // msg object is shared, not copied.
        this.userId = t.userId;
        this.msg = t.msg;
        this.unreadCount = t.unreadCount;
        this.lastTime = t.lastTime;
    }

    /**
     * 替换信息
     *
     * @param msg 信息
     */
    public void set(Message msg) {
        this.msg = msg;
        // A message without a friend keeps the current userId, so the entry stays tied to the same
        // user.
        if (msg.getFriend() != null)
            this.userId = msg.getFriend().getUid();
        // lastTime follows the message time; if createAt is null, compareTo treats this entry as
        // if its time were now.
        this.lastTime = msg.getCreateAt();
    }

    /**
     * @param dt    时间数字
     * @param count 获取的数量
     * @return 会话列表
     */
    public static List<Bench> getBefore(long dt, int count) {
        // dt is in epoch milliseconds, the form ActiveAndroid uses for Date columns. The strict <
        // leaves out entries at exactly dt, so passing the oldest loaded lastTime returns the next
        // page without repeating that entry.
        return new Select()
                .from(Bench.class)
                .where("lastTime<?", dt)
                .orderBy("lastTime DESC")
                .limit(count)
                .execute();
    }

    /**
     * @param count count
     * @return sessions
     */
    public static List<Bench> getAll(int count) {
        // Returns at most count entries, newest first.
        return new Select()
                .from(Bench.class)
                .orderBy("lastTime DESC")
                .limit(count)
                .execute();
    }

    /**
     * @return unread sessions
     */
    public static List<Bench> getUnReads() {
        // Has no limit and returns every entry whose unreadCount is positive, newest first.
        return new Select()
                .from(Bench.class)
                .where("unreadCount>?", 0)
                .orderBy("lastTime DESC")
                .execute();
    }

    /**
     * Sorts newest first. For times 2000 and 1000, getCompareOrder(2000, 1000) gives -1, which
     * puts this first. A null argument returns -1, so this sorts before it.
     */
    @Override
    public int compareTo(Bench another) {
        if (another == null)
            return -1;
        // now is read once so that two entries that both lack lastTime get the same value and
        // compare equal.
        long now = System.currentTimeMillis();
        long tTime = now;
        if (this.lastTime != null)
            tTime = this.lastTime.getTime();
        long aTime = now;
        if (another.lastTime != null)
            aTime = another.lastTime.getTime();
        return getCompareOrder(tTime, aTime);
    }
}
