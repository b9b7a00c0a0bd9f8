/*
 * Holds one of a user's works as read from JSON, with identical Gson and fastjson keys for each
 * field. The class has no table annotation, so it is never persisted, and it offers only getters
 * and setters. Unlike UserJudgeModel, createTime is kept as the raw string, so no date parsing
 * occurs. Sale count and star are also kept as text.
 */
package net.bravevel.zb.model.api.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 用户作品
 */
public class UserOpus extends BaseModel {

    /**
     * The work's server id, distinct from any user id.
     */
    @JSONField(name = "id")
    @SerializedName("id")
    private long id;
    // 创建时间
    @JSONField(name = "create_time")
    @SerializedName("create_time")
    private String createTime;
    // 作品名称
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;
    // 图片缩略图
    @JSONField(name = "opus_thumb")
    @SerializedName("opus_thumb")
    private String opusThumb;
    // 价格
    @JSONField(name = "price")
    @SerializedName("price")
    private long price;
    // 出售数量
    @JSONField(name = "sale_count")
    @SerializedName("sale_count")
    private String saleCount;
    // 评价星级
    @JSONField(name = "star")
    @SerializedName("star")
    private String star;
    // 发布状态字符串
    @JSONField(name = "state_str")
    @SerializedName("state_str")
    private String stateStr;


    public long getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getOpusThumb() {
        return opusThumb;
    }

    public long getPrice() {
        return price;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getStar() {
        return star;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpusThumb(String opusThumb) {
        this.opusThumb = opusThumb;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }
}
