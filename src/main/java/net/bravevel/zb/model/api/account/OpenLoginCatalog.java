package net.bravevel.zb.model.api.account;

/**
 * Provider keys for third-party login; these values must match the strings the server expects.
 */
public class OpenLoginCatalog {
    // QQ
    public static final String QQ = "qq";
    // 微信
    public static final String WECHAT = "wechat";
    // wei bo
    public static final String WEIBO = "weibo";

}
