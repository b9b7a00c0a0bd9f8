/*
 * Holds a service location and a list of time strings, and joins the times into one string for
 * display.
 */
package net.bravevel.zb.model.api.opus;

import android.text.TextUtils;

import java.util.List;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 服务类作品的服务区域和服务时间
 */
public class ServerDetail extends BaseModel {
    private String location;
    private List<String> time;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    /**
     * 全部服务时间，一行一个
     */
    public String getAllTime() {
        // Example: ["Mon 9-12", "Tue 14-18"] becomes "Mon 9-12\nTue 14-18". Both a null list and
        // an empty list give an empty string.
        return time == null ? "" : TextUtils.join("\n", time);
    }
}
