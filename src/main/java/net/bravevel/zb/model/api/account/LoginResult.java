/*
 * Pairs a Result status with a User. Neither field has a setter, so they are only filled by
 * reflection or left null.
 */
package net.bravevel.zb.model.api.account;

import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.base.Result;

/**
 * 登录、注册和修改资料的返回：结果和用户信息
 */
public class LoginResult extends BaseModel {
    private Result result;
    private User user;

    public Result getResult() {
        return result;
    }

    public User getUser() {
        return user;
    }
}
