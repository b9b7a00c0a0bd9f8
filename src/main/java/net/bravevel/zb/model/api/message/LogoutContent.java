package net.bravevel.zb.model.api.message;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 强制下线推送的内容
 */
public class LogoutContent extends BaseModel {
}
