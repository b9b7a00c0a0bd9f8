/*
 * Holds a third-party login profile with its access token, as twelve string fields mapped to
 * snake_case JSON keys. Each field carries both a Gson @SerializedName and a fastjson @JSONField
 * with the same name, so either library can fill or write it. Numeric counts and the verified flag
 * are kept as strings too, so callers parse them themselves. Getters and setters are plain field
 * access with no conversion.
 */
package net.bravevel.zb.model.api.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;

public class OpenLoginWeiboParameter extends BaseModel {

    @SerializedName("description")
    @JSONField(name = "description")
    private String description;

    /**
     * Counts arrive as text such as "123"; turning one into a number takes Integer.parseInt, which
     * throws on empty or non-numeric input.
     */
    @SerializedName("favourites_count")
    @JSONField(name = "favourites_count")
    private String favourites_count;

    @SerializedName("followers_count")
    @JSONField(name = "followers_count")
    private String followers_count;

    @SerializedName("profile_image_url")
    @JSONField(name = "profile_image_url")
    private String profile_image_url;

    /**
     * The token is a field of the same object, so serializing this model with either library
     * writes it out along with the profile.
     */
    @SerializedName("access_token")
    @JSONField(name = "access_token")
    private String access_token;

    @SerializedName("friends_count")
    @JSONField(name = "friends_count")
    private String friends_count;

    /**
     * This key has no underscore, unlike most keys in this class, and the annotation gives the
     * exact spelling.
     */
    @SerializedName("openid")
    @JSONField(name = "openid")
    private String openid;

    @SerializedName("screen_name")
    @JSONField(name = "screen_name")
    private String screen_name;

    /**
     * Also a count kept as text, like the other counts.
     */
    @SerializedName("statuses_count")
    @JSONField(name = "statuses_count")
    private String statuses_count;

    /**
     * A string rather than a boolean, so checks must compare text such as "true" instead of
     * testing a flag.
     */
    @SerializedName("verified")
    @JSONField(name = "verified")
    private String verified;

    /**
     * Stored as whatever text the provider sent; no set of values is imposed here.
     */
    @SerializedName("gender")
    @JSONField(name = "gender")
    private String gender;

    @SerializedName("location")
    @JSONField(name = "location")
    private String location;

    /**
     * All getters come first and all setters after; each touches only its own field.
     */
    public String getAccess_token() {
        return access_token;
    }

    public String getDescription() {
        return description;
    }

    public String getFavourites_count() {
        return favourites_count;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public String getFriends_count() {
        return friends_count;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getOpenid() {
        return openid;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getStatuses_count() {
        return statuses_count;
    }

    public String getVerified() {
        return verified;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavourites_count(String favourites_count) {
        this.favourites_count = favourites_count;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public void setFriends_count(String friends_count) {
        this.friends_count = friends_count;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setStatuses_count(String statuses_count) {
        this.statuses_count = statuses_count;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }
}
