/*
 * Latest version info, with a nested Android section of public fields: version code, name,
 * download URL and update log. They are read directly, with no getters.
 */
package net.bravevel.zb.model.api.system;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 最新版本的信息
 */
public class AppVersionInfo extends BaseModel {
    public AndroidInfo android;

    public static class AndroidInfo extends BaseModel {
        public int versionCode;
        public String versionName;
        public String downloadUrl;
        public String updateLog;
    }
}
