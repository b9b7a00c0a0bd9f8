/*
 * Holds identity-verification data: a name, a card number, a state string, a checked flag, an
 * expiry date and three picture strings. Every field has both a Gson @SerializedName and a
 * fastjson @JSONField with the same snake_case key, so either library reads and writes identical
 * JSON. The class does no checking or conversion itself, and values pass through the getters and
 * setters unchanged.
 */
package net.bravevel.zb.model.api.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;

public class CerifyInfo extends BaseModel {

    @SerializedName("real_name")
    @JSONField(name = "real_name")
    private String real_name;

    @SerializedName("card_number")
    @JSONField(name = "card_number")
    private String card_number;

    /**
     * The state is kept as free text, separate from the boolean checked flag, and nothing here
     * keeps the two consistent.
     */
    @SerializedName("check_state")
    @JSONField(name = "check_state")
    private String check_state;

    /**
     * Primitive boolean, so a JSON reply without this key leaves it false.
     */
    @SerializedName("checked")
    @JSONField(name = "checked")
    private boolean checked;

    /**
     * Kept as a raw string; no date parsing happens here.
     */
    @SerializedName("expire_date")
    @JSONField(name = "expire_date")
    private String expire_date;

    /**
     * The three picture fields are plain strings and are never loaded or validated in this class.
     */
    @SerializedName("pic_home")
    @JSONField(name = "pic_home")
    private String pic_home;

    @SerializedName("pic_positive")
    @JSONField(name = "pic_positive")
    private String pic_positive;

    @SerializedName("pic_negative")
    @JSONField(name = "pic_negative")
    private String pic_negative;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCheck_state() {
        return check_state;
    }

    public void setCheck_state(String check_state) {
        this.check_state = check_state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getPic_home() {
        return pic_home;
    }

    public void setPic_home(String pic_home) {
        this.pic_home = pic_home;
    }

    public String getPic_negative() {
        return pic_negative;
    }

    public void setPic_negative(String pic_negative) {
        this.pic_negative = pic_negative;
    }

    public String getPic_positive() {
        return pic_positive;
    }

    public void setPic_positive(String pic_positive) {
        this.pic_positive = pic_positive;
    }
}
