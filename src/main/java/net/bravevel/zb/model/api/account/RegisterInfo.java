/*
 * Bundles the four registration inputs as public mutable fields, filled by the constructor with no
 * validation.
 */
package net.bravevel.zb.model.api.account;

import net.bravevel.zb.model.api.base.BaseModel;

public class RegisterInfo extends BaseModel {
    public String mobilePhone, verify, nickName, pwd;

    public RegisterInfo(String mobilePhone, String verify, String nickName, String pwd) {
        this.mobilePhone = mobilePhone;
        this.verify = verify;
        this.nickName = nickName;
        this.pwd = pwd;
    }
}
