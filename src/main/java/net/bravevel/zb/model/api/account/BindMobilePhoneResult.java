/*
 * Carries the reply to a mobile-phone binding, a Result plus the bound number, and builds it from
 * a JSON string with fastjson.
 */
package net.bravevel.zb.model.api.account;

import com.alibaba.fastjson.JSON;

import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.base.Result;

public class BindMobilePhoneResult extends BaseModel {

    private Result result;
    /**
     * No JSON annotation is present, so fastjson binds this through its setter to the property
     * name mobile_phone.
     */
    private String mobile_phone;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    /**
     * 处理JSON成为对象
     *
     * @param json BindMobilePhoneResult的String
     * @return BindMobilePhoneResult or null
     */
    public static BindMobilePhoneResult formJson(String json) {
        // Starts as null and stays null if parsing throws.
        BindMobilePhoneResult obj = null;
        try {
            obj = JSON.parseObject(json, BindMobilePhoneResult.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return obj;
    }
}
