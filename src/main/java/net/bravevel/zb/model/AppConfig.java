/*
 * Holds app-wide constants for a login-change broadcast action and a root folder path for saved
 * files.
 */
package net.bravevel.zb.model;

/**
 * App的配置
 */
final public class AppConfig {

    public static final String USER_LOGIN_STATE_CHANGE_ACTION = "net.bravevel.zb" + ".login.change";

    /***
     * 文件保存根路径
     */
    public static final String FOLDER_SAVE = "/OSChina";

}
