/*
 * One line of account history: a type, a creation time and a state, all as strings, plus an amount
 * as a long.
 */
package net.bravevel.zb.model.api.order;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 收支明细，money 单位为分
 */
public class PayWater extends BaseModel {
    private String type;
    private String create_time;
    private String state;
    /**
     * No scaling happens in this class. If the amount is in fen as the class comment says, 1234
     * means 12.34.
     */
    private long money;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }
}
