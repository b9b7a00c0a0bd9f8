/*
 * Pairs a Result status with an Order. Neither field has a setter, so they are only filled by
 * reflection or left null.
 */
package net.bravevel.zb.model.api.order;

import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.base.Result;

/**
 * 更新订单的返回：结果和更新后的订单
 */
public class UpdateOrderResult extends BaseModel {
    private Result result;
    private Order order;

    public Result getResult() {
        return result;
    }

    public Order getOrder() {
        return order;
    }
}
