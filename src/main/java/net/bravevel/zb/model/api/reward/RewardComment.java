/*
 * A comment on a reward, with its id, author, text, creation time string and the comments it
 * replies to. Every field is mutable through a plain getter and setter.
 */
package net.bravevel.zb.model.api.reward;

import java.util.List;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 悬赏的评论，replies 为它引用的楼层
 */
public class RewardComment extends BaseModel {
    private long id;
    private User author;
    private String content;
    private String create_time;
    /**
     * The list refers back to this same type, so each reply can carry its own replies. Code that
     * walks it must handle nesting, a null list and an empty one.
     */
    private List<RewardComment> replies;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<RewardComment> getReplies() {
        return replies;
    }

    public void setReplies(List<RewardComment> replies) {
        this.replies = replies;
    }
}
