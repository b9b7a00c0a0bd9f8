/*
 * Gson-mapped content of a push: an integer type, a receiver id, and obj, kept as an unbound
 * JsonObject tree so it can hold any object shape.
 */
package net.bravevel.zb.model.api.message;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PushContentModel {
    /**
     * Read from the key ttype, not type.
     */
    @SerializedName("ttype")
    private int type;
    @SerializedName("receiver")
    private long receiver;
    @SerializedName("obj")
    private JsonObject obj;

    public int getType() {
        return type;
    }

    public JsonObject getObj() {
        return obj;
    }

    public void setObj(JsonObject obj) {
        this.obj = obj;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }

    public long getReceiver() {
        return receiver;
    }
}
