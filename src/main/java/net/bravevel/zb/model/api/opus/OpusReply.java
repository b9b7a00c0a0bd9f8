/*
 * Carries one reply on a work: its text, author fields, score and time, each bound to a JSON key
 * by paired fastjson and Gson annotations. The accessors only store and return values. Nothing
 * here interprets the anonymity value or formats the time.
 */
package net.bravevel.zb.model.api.opus;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;

public class OpusReply extends BaseModel {

    @JSONField(name = "content")
    @SerializedName("content")
    private String content;

    @JSONField(name = "id")
    @SerializedName("id")
    private long id;

    /**
     * An int rather than a boolean, so the value arrives as a number. This class does not decide
     * which numbers count as anonymous.
     */
    @JSONField(name = "isanonymous")
    @SerializedName("isanonymous")
    private int isanonymous;

    @JSONField(name = "nickname")
    @SerializedName("nickname")
    private String nickname;

    /**
     * Holds a numeric value, not a User object as Opus.author does.
     */
    @JSONField(name = "user")
    @SerializedName("user")
    private int user;

    /**
     * The key is spelled portait, and both annotations must keep that spelling for the value to
     * bind.
     */
    @JSONField(name = "portait")
    @SerializedName("portait")
    private String portait;

    /**
     * A float taken as sent, with no range check.
     */
    @JSONField(name = "score")
    @SerializedName("score")
    private float score;

    @JSONField(name = "totalRate")
    @SerializedName("totalRate")
    private String totalRate;

    /**
     * The Java name time differs from its JSON key create_time. getTime and setTime use the Java
     * name.
     */
    @JSONField(name = "create_time")
    @SerializedName("create_time")
    private String time;


    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public String getPortait() {
        return portait;
    }

    public void setPortait(String portait) {
        this.portait = portait;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public int getIsanonymous() {
        return isanonymous;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsanonymous(int isanonymous) {
        this.isanonymous = isanonymous;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUser(int user) {
        this.user = user;
    }


}
