/*
 * Stores a user's level (name, rate, picture) as a row of the "UserLevel" table, using the same
 * three-name mapping as User. set copies the three values without touching the row identity, and
 * User.set uses it to update an existing level in place.
 */
package net.bravevel.zb.model.api.account;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseDbModel;

/**
 * 账户用户级别model
 */
@Table(name = "UserLevel")
public class UserLevel extends BaseDbModel {
    @Column(name = "name")
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;

    @Column(name = "rate")
    @JSONField(name = "rate")
    @SerializedName("rate")
    private int rate;

    @Column(name = "pic")
    @JSONField(name = "pic")
    @SerializedName("pic")
    private String pic;

    public int getRate() {
        return rate;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * The argument must be non-null, or the first line throws.
     */
    public void set(UserLevel level) {
        this.name = level.name;
        this.rate = level.rate;
        this.pic = level.pic;
    }
}
