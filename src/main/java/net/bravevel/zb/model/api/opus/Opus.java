/*
 * Holds one work record as exchanged with the server: its scalar details, flags and counters, the
 * nested author and serve-detail objects, and lists of options, preview image URLs,
 * recommendations and replies. Each field carries both a fastjson JSONField and a Gson
 * SerializedName with the same key, so either library maps the same JSON names to it. The
 * accessors read and replace fields directly, with no validation or copying. The only derived
 * value is isServe, which is computed from cat_root_id.
 */
package net.bravevel.zb.model.api.opus;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

public class Opus extends BaseModel {

    /**
     * Read by isServe. If the key is absent when parsing, the field keeps its int default of 0,
     * which isServe treats as not 2.
     */
    @JSONField(name = "cat_root_id")
    @SerializedName("cat_root_id")
    private int cat_root_id;

    @JSONField(name = "desc")
    @SerializedName("desc")
    private String desc;

    @JSONField(name = "id")
    @SerializedName("id")
    private long id;

    @JSONField(name = "name")
    @SerializedName("name")
    private String name;

    @JSONField(name = "opus_thumb")
    @SerializedName("opus_thumb")
    private String opus_thumb;

    /**
     * Kept as a whole number in a long; this class does no scaling or formatting, so callers
     * decide how it maps to a displayed amount with unit.
     */
    @JSONField(name = "price")
    @SerializedName("price")
    private long price;

    @JSONField(name = "unit")
    @SerializedName("unit")
    private String unit;

    @JSONField(name = "collect_count")
    @SerializedName("collect_count")
    private int collectCount;

    /**
     * Unlike the neighbouring counts, this is text rather than a number, so callers that need
     * arithmetic must parse it themselves.
     */
    @JSONField(name = "rate_count")
    @SerializedName("rate_count")
    private String rateCount;

    /**
     * This JSON key is camelCase while the keys around it use snake_case. Both annotations must
     * keep this exact spelling, or the value no longer binds.
     */
    @JSONField(name = "recommendsCount")
    @SerializedName("recommendsCount")
    private int recommendsCount;

    @JSONField(name = "reply_count")
    @SerializedName("reply_count")
    private int replyCount;

    @JSONField(name = "sale_count")
    @SerializedName("sale_count")
    private int saleCount;

    @JSONField(name = "is_favorite")
    @SerializedName("is_favorite")
    private boolean is_favorite;

    @JSONField(name = "is_buy")
    @SerializedName("is_buy")
    private boolean is_buy;

    @JSONField(name = "is_auto_deliver")
    @SerializedName("is_auto_deliver")
    private boolean is_auto_deliver;

    @JSONField(name = "is_provide_invoice")
    @SerializedName("is_provide_invoice")
    private boolean is_provide_invoice;

    @JSONField(name = "view_count")
    @SerializedName("view_count")
    private int view_count;

    /**
     * Starts as an empty list when the object is built with new, so a fresh instance can be
     * iterated without a null check. setAttribute can still replace it with null.
     */
    @JSONField(name = "attribute")
    @SerializedName("attribute")
    private List<OpusOption> attribute = new ArrayList<>();

    @JSONField(name = "author")
    @SerializedName("author")
    private User author;

    @JSONField(name = "preview_imgs")
    @SerializedName("preview_imgs")
    private List<String> previewImgs = new ArrayList<>();

    @JSONField(name = "recommends")
    @SerializedName("recommends")
    private List<OpusRecommend> recommends = new ArrayList<>();

    @JSONField(name = "replies")
    @SerializedName("replies")
    private List<OpusReply> replies = new ArrayList<>();

    /**
     * A float read straight from the JSON; this class applies no range check or rounding.
     */
    @JSONField(name = "star")
    @SerializedName("star")
    private float star;

    /**
     * A nested object parsed from serve_detail. It stays null when that key is missing.
     */
    @JSONField(name = "serve_detail")
    @SerializedName("serve_detail")
    private ServerDetail serve_detail;

    /**
     * Kept as the raw string from the server; no date parsing happens here.
     */
    @JSONField(name = "create_time")
    @SerializedName("create_time")
    private String create_time;

    @JSONField(name = "state_str")
    @SerializedName("state_str")
    private String state_str;

    /**
     * Stored exactly as given. Nothing in this class checks the URL or ties it to download_code.
     */
    @JSONField(name = "download_url")
    @SerializedName("download_url")
    private String download_url;

    @JSONField(name = "download_code")
    @SerializedName("download_code")
    private String download_code;


    /**
     * Returns the live list, not a copy, so a caller that adds or removes items changes this
     * object's state.
     */
    public List<OpusOption> getAttribute() {
        return attribute;
    }

    /**
     * Stores the caller's list reference as is, including null, which replaces the empty default
     * list.
     */
    public void setAttribute(List<OpusOption> attribute) {
        this.attribute = attribute;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getOpus_thumb() {
        return opus_thumb;
    }

    public void setOpus_thumb(String opus_thumb) {
        this.opus_thumb = opus_thumb;
    }

    /**
     * Follows the same live-list rule as getAttribute: any change the caller makes to the returned
     * list shows up in this object.
     */
    public List<String> getPreviewImgs() {
        return previewImgs;
    }

    public void setPreviewImgs(List<String> previewImgs) {
        this.previewImgs = previewImgs;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getRateCount() {
        return rateCount;
    }

    public void setRateCount(String rateCount) {
        this.rateCount = rateCount;
    }

    public List<OpusRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<OpusRecommend> recommends) {
        this.recommends = recommends;
    }

    public int getRecommendsCount() {
        return recommendsCount;
    }

    public void setRecommendsCount(int recommendsCount) {
        this.recommendsCount = recommendsCount;
    }

    public List<OpusReply> getReplies() {
        return replies;
    }

    public void setReplies(List<OpusReply> replies) {
        this.replies = replies;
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

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    /**
     * The boolean accessors are named after the fields, as is_favorite() rather than isFavorite(),
     * so calling code must use these exact names.
     */
    public boolean is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean is_buy() {
        return is_buy;
    }

    public void setIs_buy(boolean is_buy) {
        this.is_buy = is_buy;
    }

    public boolean is_auto_deliver() {
        return is_auto_deliver;
    }

    public void setIs_auto_deliver(boolean is_auto_deliver) {
        this.is_auto_deliver = is_auto_deliver;
    }

    public boolean is_provide_invoice() {
        return is_provide_invoice;
    }

    public void setIs_provide_invoice(boolean is_provide_invoice) {
        this.is_provide_invoice = is_provide_invoice;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public ServerDetail getServe_detail() {
        return serve_detail;
    }

    public void setServe_detail(ServerDetail serve_detail) {
        this.serve_detail = serve_detail;
    }

    public int getCat_root_id() {
        return cat_root_id;
    }

    public void setCat_root_id(int cat_root_id) {
        this.cat_root_id = cat_root_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getState_str() {
        return state_str;
    }

    public void setState_str(String state_str) {
        this.state_str = state_str;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDownload_code() {
        return download_code;
    }

    public void setDownload_code(String download_code) {
        this.download_code = download_code;
    }

    /**
     * True only when cat_root_id is exactly 2. For example, 2 gives true, while 1 or the default 0
     * gives false.
     */
    public boolean isServe() {
        return (cat_root_id == 2);
    }
}
