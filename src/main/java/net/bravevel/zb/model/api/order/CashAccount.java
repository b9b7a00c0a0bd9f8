/*
 * Holds an account's detail text and a type label. Both are plain mutable strings with no checks,
 * and they are kept exactly as given.
 */
package net.bravevel.zb.model.api.order;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 提现账户
 */
public class CashAccount extends BaseModel {
    private String detail;
    private String type_str;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }
}
