/*
 * Order record that fastjson and Gson can both map. Snake_case fields carry both @JSONField and
 * @SerializedName so either library reads the same keys. It holds position, experience, company
 * and work place, a start date and a requested acceptance date, an agreed length in days and
 * hours, the author, a description and an order_log_state integer. The LOG_STATE_ constants name
 * the values 0, -1, 1 and -99.
 */
package net.bravevel.zb.model.api.hire;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

/**
 * position, experience and company carry no annotation, so both libraries map them by their Java
 * names, which already match their keys.
 */
public class HireOrder extends BaseModel {

    /**
     * 你的位置
     */
    private String position;
    @JSONField(name = "start_date")
    @SerializedName("start_date")
    private Date startDate;
    /**
     * 你的经验
     */
    private String experience;

    @JSONField(name = "request_acceptance_date")
    @SerializedName("request_acceptance_date")
    private Date requestAcceptanceDate;
    /**
     * 价格 约定天数
     */
    @JSONField(name = "order_time_day")
    @SerializedName("order_time_day")
    private int orderTimeDay;
    /**
     * 价格 约定小时
     */
    @JSONField(name = "order_time_hour")
    @SerializedName("order_time_hour")
    private int orderTimeHour;

    /**
     * 所在公司
     */
    private String company;

    /**
     * 工作地点
     */
    @JSONField(name = "work_place")
    @SerializedName("work_place")
    private String workPlace;

    /**
     * 订单状态日志
     */
    @JSONField(name = "order_log_state")
    @SerializedName("order_log_state")
    private int orderLogState;


    @JSONField(name = "author")
    @SerializedName("author")
    private User author;
    @JSONField(name = "description")
    @SerializedName("description")
    private String description;

    /**
     * 等待接单
     */
    public static final int LOG_STATE_COMM = 0;

    /**
     * 拒绝接单
     */
    public static final int LOG_STATE_REFUSE = -1;

    /**
     * 接单成功
     */
    public static final int LOG_STATE_PASS = 1;

    /**
     * 未评论
     */
    public static final int LOG_STATE_UN_COMM = -99;


    public User getAuthor() {
        return author;
    }

    public String getPosition() {
        return position;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    /**
     * Returns 0, the same value as LOG_STATE_COMM, when the JSON had no order_log_state, because
     * an int field defaults to 0.
     */
    public int getOrderLogState() {
        return orderLogState;
    }

    public int getOrderTimeDay() {
        return orderTimeDay;
    }

    public int getOrderTimeHour() {
        return orderTimeHour;
    }

    public String getCompany() {
        return company;
    }

    public String getExperience() {
        return experience;
    }

    public String getDescription() {
        return description;
    }

    public Date getRequestAcceptanceDate() {
        return requestAcceptanceDate;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setOrderTimeDay(int orderTimeDay) {
        this.orderTimeDay = orderTimeDay;
    }

    public void setOrderTimeHour(int orderTimeHour) {
        this.orderTimeHour = orderTimeHour;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public void setRequestAcceptanceDate(Date requestAcceptanceDate) {
        this.requestAcceptanceDate = requestAcceptanceDate;
    }

    /**
     * Accepts any int; nothing in this class limits it to the LOG_STATE_ values.
     */
    public void setOrderLogState(int orderLogState) {
        this.orderLogState = orderLogState;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
