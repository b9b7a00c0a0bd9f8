/*
 * Data holder for an appeal against an order. It keeps the order, the appeal text, and a creation
 * time and a state label, the last two as plain strings. Every field has a getter and setter.
 */
package net.bravevel.zb.model.api.opus;

import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.order.Order;

/**
 * 订单的申诉
 */
public class Appeal extends BaseModel {
    private Order order;
    private String content;
    /**
     * Kept as a String, so no date parsing happens here and the value is shown exactly as it was
     * received.
     */
    private String create_time;
    private String state_str;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
