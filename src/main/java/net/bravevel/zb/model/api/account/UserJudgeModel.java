/*
 * Holds one user review as Gson reads it: the users involved, the reviewed object's id, title and
 * category, an overall score, named per-item ratings and a comment text. Fields without
 * @SerializedName (id, user, ref, catalog, comment) take their JSON keys from the field names. The
 * class has no table annotation, so it is not stored, and it has no logic beyond getters and
 * setters.
 */
package net.bravevel.zb.model.api.account;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 用户评价
 */

public class UserJudgeModel extends BaseModel {

    private int id;
    private User user;
    private User ref;
    // 创建时间
    @SerializedName("create_time")
    private Date createTime;
    /**
     * catalogStr and catalog are read from separate keys, and no code here keeps them consistent
     * with each other.
     */
    @SerializedName("catalog_str")
    private String catalogStr;
    private int catalog;
    @SerializedName("obj_id")
    private int objId;
    @SerializedName("obj_title")
    private String objTitle;
    // 总体评价分
    @SerializedName("over_all")
    private int overAll;
    /**
     * Stays null when the JSON has no "judge_items" key, so callers should check it before
     * iterating.
     */
    @SerializedName("judge_items")
    private List<JudgeItem> judgeItems;
    //对目标的评论
    private String comment;

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public User getRef() {
        return ref;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getCatalog() {
        return catalog;
    }

    public String getCatalogStr() {
        return catalogStr;
    }

    public int getObjId() {
        return objId;
    }

    public String getObjTitle() {
        return objTitle;
    }

    public int getOverAll() {
        return overAll;
    }

    public List<JudgeItem> getJudgeItems() {
        return judgeItems;
    }

    public String getComment() {
        return comment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setRef(User ref) {
        this.ref = ref;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCatalogStr(String catalogStr) {
        this.catalogStr = catalogStr;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public void setObjTitle(String objTitle) {
        this.objTitle = objTitle;
    }

    public void setOverAll(int overAll) {
        this.overAll = overAll;
    }

    public void setJudgeItems(List<JudgeItem> judgeItems) {
        this.judgeItems = judgeItems;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * One named rating line of a review, read with keys "name" and "rate".
     */
    public static class JudgeItem extends BaseModel {
        private String name;
        private int rate;

        public int getRate() {
            return rate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
