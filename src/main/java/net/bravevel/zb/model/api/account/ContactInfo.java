/*
 * Plain holder for a mobile phone number and an email, each with a getter and setter. The
 * underscored field name is used as it stands.
 */
package net.bravevel.zb.model.api.account;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 订单的联系方式
 */
public class ContactInfo extends BaseModel {
    private String mobile_phone;
    private String email;

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
