/*
 * Describes one recommended work in a compact form: id, name, thumbnail, price and three counters.
 * Each is bound to its JSON key through matching fastjson and Gson annotations, and the accessors
 * only store and return values, with no checks.
 */
package net.bravevel.zb.model.api.opus;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;

public class OpusRecommend extends BaseModel {

    /**
     * A plain long id. Nothing in this class links it to an Opus object.
     */
    @JSONField(name = "id")
    @SerializedName("id")
    private long id;

    @JSONField(name = "name")
    @SerializedName("name")
    private String name;

    @JSONField(name = "collect_count")
    @SerializedName("collect_count")
    private int collectCount;

    /**
     * Free-form string from the server; the app never interprets it.
     */
    @JSONField(name = "offer_way")
    @SerializedName("offer_way")
    private String offerWay;

    /**
     * The Java name is camelCase while the key stays opus_thumb, the same key as the opus_thumb
     * field in Opus. Renaming the field is harmless as long as both annotations keep the key.
     */
    @JSONField(name = "opus_thumb")
    @SerializedName("opus_thumb")
    private String opusThumb;

    /**
     * The same unscaled whole number as Opus.price. This class does no scaling, so any display
     * formatting is left to callers.
     */
    @JSONField(name = "price")
    @SerializedName("price")
    private long price;

    @JSONField(name = "reply_count")
    @SerializedName("reply_count")
    private int replyCount;

    @JSONField(name = "sale_count")
    @SerializedName("sale_count")
    private int saleCount;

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

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public String getOfferWay() {
        return offerWay;
    }

    public void setOfferWay(String offerWay) {
        this.offerWay = offerWay;
    }

    public String getOpusThumb() {
        return opusThumb;
    }

    public void setOpusThumb(String opusThumb) {
        this.opusThumb = opusThumb;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }
}
