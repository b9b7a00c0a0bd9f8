/*
 * Describes one solution submitted to a reward: its attachment, link, description, source code,
 * id, creation time, author, whether it was adopted, and the refusal flag, reason and time. No
 * field carries a key annotation, so Gson fills each from the JSON key equal to its field name,
 * and a field renamed here stops receiving its value. Every method is a plain accessor.
 */
package net.bravevel.zb.model.api.reward;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 悬赏提供方案model
 */
public class RewardSolution extends BaseModel
{
    private String attachment;// 解决方案附件
    private String description;// 解决方案描述/理由
    private String attachment_link;// 解决方案连接
    private String code;// 解决方案源码
    /**
     * Gson reads this from the key id, not solution_id, despite the note;
     * RewardBestSolutionUser.solutionId is the field that takes solution_id.
     */
    private long id;//solution_id

    /**
     * Kept as the raw string from the payload; nothing here parses it.
     */
    private String create_time;//创建时间

    private User author;// 解决方案作者
    /**
     * 该方案是否被采纳
     */
    private boolean is_best_solution;

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setAttachment(String attachment)
    {
        this.attachment = attachment;
    }

    public void setAuthor(User author)
    {
        this.author = author;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setAttachment_link(String attachment_link)
    {
        this.attachment_link = attachment_link;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getCode()
    {
        return this.code;
    }

    public String getAttachment()
    {
        return this.attachment;
    }

    public User getAuthor()
    {
        return this.author;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getAttachment_link()
    {
        return this.attachment_link;
    }

    public long getId()
    {
        return this.id;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    /**
     * The accessor keeps the field name is_best_solution instead of an isBestSolution form.
     */
    public boolean is_best_solution()
    {
        return is_best_solution;
    }

    public void setIs_best_solution(boolean is_best_solution)
    {
        this.is_best_solution = is_best_solution;
    }

    /**
     * These refusal fields sit below the accessors but are ordinary instance fields, which Gson
     * matches by name like the rest.
     */
    private boolean is_refuse;
    private String refuse_reason;
    /**
     * Kept as a raw string that is set only from the payload or through setRefuse_time;
     * setIs_refuse does not fill it.
     */
    private String refuse_time;

    public boolean is_refuse()
    {
        return is_refuse;
    }

    public void setIs_refuse(boolean is_refuse)
    {
        this.is_refuse = is_refuse;
    }

    public String getRefuse_reason()
    {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason)
    {
        this.refuse_reason = refuse_reason;
    }

    public String getRefuse_time()
    {
        return refuse_time;
    }

    public void setRefuse_time(String refuse_time)
    {
        this.refuse_time = refuse_time;
    }
}
