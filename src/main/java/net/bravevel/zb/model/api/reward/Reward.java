/*
 * Model for a posted reward. Every field carries both a fastjson JSONField and a Gson
 * SerializedName with the same key, so either parser maps the same JSON onto it. The camelCase
 * Java names stay apart from the underscored wire keys. The core fields have getters and setters.
 * applyRequire, isApply, isFavorite and bestSolutionUsers only have getters, so they are filled by
 * parsing.
 */
package net.bravevel.zb.model.api.reward;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 悬赏：budget 单位为分，period 为工期天数，state 为 3 时突出显示；详情另有申请要求、
 * 当前用户是否已申请/已收藏，以及最佳方案的作者(发布者付款和评价)
 */
public class Reward extends BaseModel {
    /**
     * The two annotations must name the same key. If one of them changes alone, fastjson and Gson
     * would read different keys for the same field.
     */
    @JSONField(name = "id")
    @SerializedName("id")
    private long id;

    @JSONField(name = "name")
    @SerializedName("name")
    private String name;

    @JSONField(name = "description")
    @SerializedName("description")
    private String description;

    /**
     * A long with no scaling here. If it is in fen as the class comment says, 50000 means 500.00.
     */
    @JSONField(name = "budget")
    @SerializedName("budget")
    private long budget;

    @JSONField(name = "skills")
    @SerializedName("skills")
    private String skills;

    /**
     * The annotations map apply_num onto this camelCase field; without them Gson and fastjson
     * would look for a key named applyNum.
     */
    @JSONField(name = "apply_num")
    @SerializedName("apply_num")
    private int applyNum;

    @JSONField(name = "author")
    @SerializedName("author")
    private User author;

    /**
     * Kept as the raw string from the server, so the Gson date format does not apply to it.
     */
    @JSONField(name = "create_time")
    @SerializedName("create_time")
    private String createTime;

    @JSONField(name = "period")
    @SerializedName("period")
    private int period;

    @JSONField(name = "state")
    @SerializedName("state")
    private int state;

    @JSONField(name = "state_str")
    @SerializedName("state_str")
    private String stateStr;

    /**
     * No setter is declared, so this value only comes from parsing. It stays null when the key is
     * missing.
     */
    @JSONField(name = "apply_require")
    @SerializedName("apply_require")
    private ApplyRequire applyRequire;

    /**
     * Defaults to false when is_apply is missing from the JSON, because the parsers leave the
     * field at its initial value.
     */
    @JSONField(name = "is_apply")
    @SerializedName("is_apply")
    private boolean isApply;

    @JSONField(name = "is_favorite")
    @SerializedName("is_favorite")
    private boolean isFavorite;

    /**
     * Null when best_solution_users is missing, and empty when the server sends an empty array;
     * callers must handle both.
     */
    @JSONField(name = "best_solution_users")
    @SerializedName("best_solution_users")
    private List<RewardBestSolutionUser> bestSolutionUsers;

    /**
     * An explicit no-argument constructor, so a parser can create an instance before it fills the
     * fields.
     */
    public Reward() {
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getBudget() {
        return budget;
    }

    public void setBudget(long budget) {
        this.budget = budget;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public ApplyRequire getApplyRequire() {
        return applyRequire;
    }

    public boolean isApply() {
        return isApply;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public List<RewardBestSolutionUser> getBestSolutionUsers() {
        return bestSolutionUsers;
    }
}
