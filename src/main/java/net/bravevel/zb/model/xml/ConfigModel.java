/*
 * Keeps the app settings in SharedPreferences: three notification switches, Wi-Fi-only updating
 * and the version number whose update the user skipped. load fills the fields with their defaults,
 * and save writes all five back.
 */
package net.bravevel.zb.model.xml;

import android.content.SharedPreferences;

import net.bravevel.common.xml.XmlPreference;

/**
 * App 的设置：通知的显示、声音、震动，仅 Wi-Fi 下自动更新，跳过的版本
 */
public class ConfigModel extends XmlPreference {
    private boolean notifyShow;
    private boolean notifySound;
    private boolean notifyShock;
    private boolean wifiUpdate;
    private int jumpUpdateVersion;

    @Override
    public void save() {
        // All five values are written in one editor, so saving after changing one field rewrites
        // the other four from their current values.
        getSharedPreferences().edit()
                .putBoolean("notifyShow", notifyShow)
                .putBoolean("notifySound", notifySound)
                .putBoolean("notifyShock", notifyShock)
                .putBoolean("wifiUpdate", wifiUpdate)
                .putInt("jumpUpdateVersion", jumpUpdateVersion)
                .apply();
    }

    @Override
    protected void load(SharedPreferences preference) {
        // Each switch defaults to true when it was never saved, so notifications and Wi-Fi-only
        // updating start out on.
        notifyShow = preference.getBoolean("notifyShow", true);
        notifySound = preference.getBoolean("notifySound", true);
        notifyShock = preference.getBoolean("notifyShock", true);
        wifiUpdate = preference.getBoolean("wifiUpdate", true);
        // Defaults to 0, meaning no version has been skipped yet.
        jumpUpdateVersion = preference.getInt("jumpUpdateVersion", 0);
    }

    public boolean isNotifyShow() {
        return notifyShow;
    }

    public boolean isNotifySound() {
        return notifySound;
    }

    public boolean isNotifyShock() {
        return notifyShock;
    }

    public boolean isWifiUpdate() {
        return wifiUpdate;
    }

    public int getJumpUpdateVersion() {
        return jumpUpdateVersion;
    }

    /**
     * Only changes the field in memory; call save afterwards to keep it.
     */
    public void setJumpUpdateVersion(int jumpUpdateVersion) {
        this.jumpUpdateVersion = jumpUpdateVersion;
    }
}
