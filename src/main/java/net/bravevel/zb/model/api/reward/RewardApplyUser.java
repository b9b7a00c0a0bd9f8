/*
 * Describes one user's application to a reward: the reason, the scheduled time, the applicant, the
 * apply id, and the confirm and refuse flags with a refuse reason. No field carries a key
 * annotation, so Gson fills each one from the JSON key equal to its field name, for example
 * apply_time or scheduled_time. Renaming a field therefore changes the key it reads.
 */
package net.bravevel.zb.model.api.reward;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 申请悬赏对象
 */
public class RewardApplyUser extends BaseModel
{
    // 理由
    private String description;
    // 是否公开方案
    private boolean is_pub_solution;
    // 申请确认状态
    private boolean is_confirm;
    // 申请时间
    private String apply_time;
    // 申请用户
    private User apply_user;
    // APPLY_ID
    private long id;
    // 是否拒绝
    private boolean is_refuse;
    // 拒绝原因
    private String refuse_reason;
    //预计完成时间
    private String scheduled_time;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * The accessor keeps the field's own name, is_confirm, rather than an isConfirm form; the flag
     * itself is plain state with no link to is_refuse.
     */
    public boolean is_confirm()
    {
        return is_confirm;
    }

    public void setIs_confirm(boolean is_confirm)
    {
        this.is_confirm = is_confirm;
    }

    public User getApply_user()
    {
        return apply_user;
    }

    public void setApply_user(User apply_user)
    {
        this.apply_user = apply_user;
    }

    public String getApply_time()
    {
        return apply_time;
    }

    public void setApply_time(String apply_time)
    {
        this.apply_time = apply_time;
    }

    /**
     * Read from the key id; this is the application's own id, held apart from the applicant object
     * in apply_user.
     */
    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public boolean is_refuse()
    {
        return is_refuse;
    }

    /**
     * Sets is_refuse independently; neither this setter nor setIs_confirm changes the other flag.
     */
    public void setIs_refuse(boolean is_refuse)
    {
        this.is_refuse = is_refuse;
    }

    public String getRefuse_reason()
    {
        return refuse_reason;
    }

    /**
     * Left null unless the payload holds refuse_reason, and setting it does not touch is_refuse.
     */
    public void setRefuse_reason(String refuse_reason)
    {
        this.refuse_reason = refuse_reason;
    }

    public boolean is_pub_solution()
    {
        return is_pub_solution;
    }

    public void setIs_pub_solution(boolean is_pub_solution)
    {
        this.is_pub_solution = is_pub_solution;
    }

    /**
     * Kept as the raw string from the payload, like apply_time; nothing here parses it into a
     * date.
     */
    public String getScheduled_time()
    {
        return scheduled_time;
    }

    public void setScheduled_time(String scheduled_time)
    {
        this.scheduled_time = scheduled_time;
    }
}
