/*
 * Gson-mapped push envelope with a title, a description and a nested PushContentModel under
 * custom_content. The type codes 400 (message) and 401 (logout) are declared here, but this class
 * never compares anything against them.
 */
package net.bravevel.zb.model.api.message;

import com.google.gson.annotations.SerializedName;

public class PushModel {
    public static final int TYPE_LOGOUT = 401;
    public static final int TYPE_MSG = 400;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("custom_content")
    private PushContentModel content;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public PushContentModel getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(PushContentModel content) {
        this.content = content;
    }
}
