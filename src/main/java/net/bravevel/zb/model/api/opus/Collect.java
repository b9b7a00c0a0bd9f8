/*
 * Holds a saved work's id, name, thumbnail, price and author. It has only plain getters and
 * setters and no logic.
 */
package net.bravevel.zb.model.api.opus;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 收藏的作品
 */
public class Collect extends BaseModel {
    private long id;
    private String name;
    private String opus_thumb;
    /**
     * A whole long with no unit conversion in this class; formatting it for display is up to the
     * caller.
     */
    private long price;
    /**
     * The author is kept as a User reference. It stays null when the data has no author.
     */
    private User author;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpus_thumb() {
        return opus_thumb;
    }

    public void setOpus_thumb(String opus_thumb) {
        this.opus_thumb = opus_thumb;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }
}
