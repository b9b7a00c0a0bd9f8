/*
 * Holds the conditions an applicant must meet: a minimum credit rate, good-rating rate and level,
 * and whether a phone and a real name are required. Each field is read from JSON under the same
 * key by Gson and by fastjson.
 */
package net.bravevel.zb.model.api.reward;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;

public class ApplyRequire extends BaseModel
{
    /**
     * The rates and the level are whole-number longs, so an absent key leaves the default 0 and
     * that minimum reads as a threshold of 0.
     */
    @SerializedName("require_credit_rate")
    @JSONField(name = "require_credit_rate")
    private long require_credit_rate;
    @SerializedName("require_good_rate")
    @JSONField(name = "require_good_rate")
    private long require_good_rate;
    @SerializedName("require_level")
    @JSONField(name = "require_level")
    private long require_level;
    /**
     * The booleans default to false, so a missing require_phone or require_realname key reads as
     * not required.
     */
    @SerializedName("require_phone")
    @JSONField(name = "require_phone")
    private boolean require_phone;
    @SerializedName("require_realname")
    @JSONField(name = "require_realname")
    private boolean require_realname;

    /**
     * Every method below only reads or writes its one field; none of them validates or converts
     * the value.
     */
    public long getRequire_credit_rate()
    {
        return require_credit_rate;
    }

    public void setRequire_credit_rate(long require_credit_rate)
    {
        this.require_credit_rate = require_credit_rate;
    }

    public long getRequire_good_rate()
    {
        return require_good_rate;
    }

    public void setRequire_good_rate(long require_good_rate)
    {
        this.require_good_rate = require_good_rate;
    }

    public long getRequire_level()
    {
        return require_level;
    }

    public void setRequire_level(long require_level)
    {
        this.require_level = require_level;
    }

    public boolean isRequire_phone()
    {
        return require_phone;
    }

    public void setRequire_phone(boolean require_phone)
    {
        this.require_phone = require_phone;
    }

    public boolean isRequire_realname()
    {
        return require_realname;
    }

    public void setRequire_realname(boolean require_realname)
    {
        this.require_realname = require_realname;
    }
}
