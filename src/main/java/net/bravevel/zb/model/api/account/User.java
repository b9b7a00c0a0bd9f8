/*
 * Holds one account user, stored as a row of the ActiveAndroid "User" table and read from JSON by
 * both Gson and fastjson. Most fields carry three names: a camelCase column, a fastjson key and a
 * Gson key, with the JSON keys in snake_case. The relation code drives isFollow, the follow label,
 * the toggled value and the in-progress tip. set merges a freshly fetched user into an existing
 * instance, and getByUid finds a stored row by server id. The message queries select Message rows
 * whose foreign key column equals this record's database id, newest msgId first.
 */
package net.bravevel.zb.model.api.account;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.bravevel.zb.model.api.base.BaseDbModel;
import net.bravevel.zb.model.api.message.Message;

/**
 * 账户用户model
 */
@Table(name = "User")
public class User extends BaseDbModel {
    /**
     * The JSON "id" lands in uid and is stored in column "uid", which getByUid queries; it is
     * separate from the row id that getId() supplies to the message queries.
     */
    @JSONField(name = "id")
    @Column(name = "uid")
    @SerializedName("id")
    private long uid;

    @Column(name = "name")
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;

    @Column(name = "realName")
    @JSONField(name = "real_name")
    @SerializedName("real_name")
    private String realName;

    @Column(name = "location")
    @JSONField(name = "location")
    @SerializedName("location")
    private String location;

    @Column(name = "portrait")
    @JSONField(name = "portrait")
    @SerializedName("portrait")
    private String portrait;

    @Column(name = "creditRate")
    @JSONField(name = "credit_rate")
    @SerializedName("credit_rate")
    private float creditRate;

    @Column(name = "goodRate")
    @JSONField(name = "good_rate")
    @SerializedName("good_rate")
    private float goodRate;

    @Column(name = "devplatform")
    @JSONField(name = "devplatform")
    @SerializedName("devplatform")
    private String devplatform;

    @Column(name = "expertise")
    @JSONField(name = "expertise")
    @SerializedName("expertise")
    private String expertise;

    /**
     * 1 means mutual follow and 2 means followed. isFollow and the three relation helpers treat
     * any other value, 0 included, as not following.
     */
    @Column(name = "relation")
    @JSONField(name = "relation")
    @SerializedName("relation")
    private int relation;

    //互相关注:1  已关注:2
    public boolean isFollow() {
        return relation == 1 || relation == 2;
    }

    /**
     * A nested UserLevel marked as a column; set() copies a new level into this object when both
     * sides have one, rather than replacing it.
     */
    @Column(name = "level")
    @JSONField(name = "level")
    @SerializedName("level")
    private UserLevel level;

    @Column(name = "desc")
    @JSONField(name = "desc")
    @SerializedName("desc")
    private String desc;

    @Column(name = "companyCert")
    @JSONField(name = "company_cert")
    @SerializedName("company_cert")
    private boolean companyCert;

    @Column(name = "personCert")
    @JSONField(name = "person_cert")
    @SerializedName("person_cert")
    private boolean personCert;

    @SerializedName("is_open_source_author")
    private boolean isOpenSourceAuthor;

    public boolean isOpenSourceAuthor() {
        return isOpenSourceAuthor;
    }

    public void setOpenSourceAuthor(boolean openSourceAuthor) {
        isOpenSourceAuthor = openSourceAuthor;
    }

    @Column(name = "fans")
    @JSONField(name = "fans")
    @SerializedName("fans")
    private String fans;

    @Column(name = "friends")
    @JSONField(name = "friends")
    @SerializedName("friends")
    private String friends;

    @Column(name = "score")
    @JSONField(name = "score")
    @SerializedName("score")
    private String score;

    /**
     * Starts as an empty array, so getMedals is non-null until a setter or deserializer assigns
     * null.
     */
    @Column(name = "medals")
    @JSONField(name = "medals")
    @SerializedName("medals")
    private String[] medals = new String[] {};

    @Column(name = "mobilePhone")
    @JSONField(name = "mobile_phone")
    @SerializedName("mobile_phone")
    private String mobilePhone;

    /**
     * setBindPhone and setIsBindPhone both write the same isBindPhone field.
     */
    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    @Column(name = "isBindPhone")
    @JSONField(name = "is_bind_phone")
    @SerializedName("is_bind_phone")
    private boolean isBindPhone;

    @Column(name = "balance")
    @JSONField(name = "balance")
    @SerializedName("balance")
    private long balance;

    @Column(name = "balanceNotGet")
    @JSONField(name = "balance_not_get")
    @SerializedName("balance_not_get")
    private long balanceNotGet;

    /**
     * These counts are kept as text as received, so callers must parse them before doing
     * arithmetic.
     */
    @Column(name = "fairCount")
    @JSONField(name = "fair_count")
    @SerializedName("fair_count")
    private String fairCount;

    @Column(name = "rateCount")
    @JSONField(name = "rate_count")
    @SerializedName("rate_count")
    private String rateCount;

    /**
     * Like isOpenSourceAuthor, email has no column and no fastjson name, so it is not stored in
     * the table and set() leaves it unchanged.
     */
    @SerializedName("email")
    private String email;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public UserLevel getLevel() {
        return level;
    }

    public void setLevel(UserLevel level) {
        this.level = level;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public float getCreditRate() {
        return creditRate;
    }

    public void setCreditRate(float creditRate) {
        this.creditRate = creditRate;
    }

    public float getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(float goodRate) {
        this.goodRate = goodRate;
    }

    public String getDevplatform() {
        return devplatform;
    }

    public void setDevplatform(String devplatform) {
        this.devplatform = devplatform;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isCompanyCert() {
        return companyCert;
    }

    public void setCompanyCert(boolean companyCert) {
        this.companyCert = companyCert;
    }

    public boolean isPersonCert() {
        return personCert;
    }

    public void setPersonCert(boolean personCert) {
        this.personCert = personCert;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String[] getMedals() {
        return medals;
    }

    public void setMedals(String[] medals) {
        this.medals = medals;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getBalanceNotGet() {
        return balanceNotGet;
    }

    public void setBalanceNotGet(long balanceNotGet) {
        this.balanceNotGet = balanceNotGet;
    }

    public String getFairCount() {
        return fairCount;
    }

    public void setFairCount(String fairCount) {
        this.fairCount = fairCount;
    }

    public String getRateCount() {
        return rateCount;
    }

    public void setRateCount(String rateCount) {
        this.rateCount = rateCount;
    }

    public String getEmail() {
        return email;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Overwrites this user with every field of the argument except isOpenSourceAuthor and email.
     * The argument must be non-null. The medals array is shared by reference, not duplicated.
     */
    public void set(User user) {
        this.uid = user.uid;
        this.name = user.name;
        this.realName = user.realName;
        this.location = user.location;
        this.portrait = user.portrait;
        this.creditRate = user.creditRate;
        this.goodRate = user.goodRate;
        this.devplatform = user.devplatform;
        this.expertise = user.expertise;
        this.relation = user.relation;
        this.desc = user.desc;
        this.companyCert = user.companyCert;
        this.personCert = user.personCert;
        this.fans = user.fans;
        this.friends = user.friends;
        this.score = user.score;
        this.medals = user.medals;
        this.mobilePhone = user.mobilePhone;
        this.isBindPhone = user.isBindPhone;
        this.balance = user.balance;
        this.balanceNotGet = user.balanceNotGet;
        this.fairCount = user.fairCount;
        this.rateCount = user.rateCount;
        // When both levels exist, the copy goes into this object's existing UserLevel, which keeps
        // it in place. Otherwise the reference is replaced, so a null incoming level clears this
        // one and a non-null level is adopted as the same instance.
        if (user.level != null && this.level != null) {
            this.level.set(user.level);
        } else {
            this.level = user.level;
        }

    }


    /**
     * Copies only the identity and display fields: uid, name and portrait. Everything else keeps
     * its current value.
     */
    public void setSample(User user) {
        this.uid = user.uid;
        this.name = user.name;
        this.portrait = user.portrait;
    }

    /**
     * Matches the "uid" column, not the row id. executeSingle yields the first match, or null when
     * no row has that uid.
     */
    public static User getByUid(long id) {
        return new Select().from(User.class).where("uid = ?", id).executeSingle();
    }

    /**
     * Maps the relation code to the follow-button text. For example, relation 2 gives "已关注", and 0
     * or 3 fall to "+关注".
     */
    public String getRelationString() {
        String relationStr;
        switch (relation) {
            case 1:
                relationStr = "互相关注";
                break;
            case 2:
                relationStr = "已关注";
                break;
            default:
                relationStr = "+关注";
        }
        return relationStr;
    }

    /**
     * Gives the relation value to switch to. Following in either form (1 or 2) turns into 0, and
     * anything else turns into 1. For example, relation 0 returns 1 and relation 2 returns 0.
     */
    public int getUpdateRelation() {
        int newRelation;
        switch (relation) {
            case 1:
            case 2:
                newRelation = 0;
                break;
            default:
                newRelation = 1;
        }
        return newRelation;
    }

    /**
     * Gives the progress text for the same toggle that getUpdateRelation computes, with separate
     * wording for undoing a mutual follow (1) and a one-way follow (2).
     */
    public String getUpdateRelationTipString() {
        String tip;
        switch (relation) {
            case 1:
                tip = "正在取消互粉";
                break;
            case 2:
                tip = "正在取消关注";
                break;
            default:
                tip = "正在关注";
        }
        return tip;
    }

    /**
     * Uses the inherited getMany to collect Message rows whose "send" column refers to this user.
     */
    public List<Message> getMsgSends() {
        return getMany(Message.class, "send");
    }

    /**
     * First page of friend messages: the count rows with the highest msgId.
     */
    public List<Message> getMsgFriends(int count) {
        return getMsg("friend", count);
    }

    /**
     * Loads the next older page. Pass the smallest msgId already shown. For example, if the last
     * page ended at 120, this returns up to count messages from 119 downward.
     */
    public List<Message> getMsgBeforeFriends(long msgId, int count) {
        return getMsgBefore("friend", msgId, count);
    }

    /**
     * foreignKey is placed into the SQL text as a column name, while getId() and start are bound
     * as arguments. ActiveAndroid joins the two where clauses with AND, and the bound is strict,
     * so the message at start is not returned again.
     */
    protected final List<Message> getMsgBefore(String foreignKey, long start, int count) {
        return new Select()
                .from(Message.class)
                .where(foreignKey + "=? ", getId())
                .where("msgId<?", start)
                .orderBy("msgId DESC")
                .limit(count)
                .execute();
    }

    /**
     * Same query as getMsgBefore without the msgId bound, so it always starts from the newest
     * message.
     */
    protected final List<Message> getMsg(String foreignKey, int count) {
        return new Select()
                .from(Message.class)
                .where(foreignKey + "=?", getId())
                .orderBy("msgId DESC")
                .limit(count)
                .execute();
    }
}
