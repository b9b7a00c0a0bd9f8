/*
 * Plain holder for a time and a location. Both are free-form strings with getters and setters and
 * no parsing.
 */
package net.bravevel.zb.model.api.opus;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 服务订单的工作时间和地点
 */
public class WorkDetail extends BaseModel {
    private String time;
    private String location;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
