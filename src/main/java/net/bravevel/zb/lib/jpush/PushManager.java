package net.bravevel.zb.lib.jpush;

/**
 * 推送管理器
 */
public class PushManager {
}
