/*
 * Base for settings objects backed by a private SharedPreferences file named after the concrete
 * class; the constructor hands that file to load, and subclasses write back in save. load runs
 * before any subclass field initializer or constructor body.
 */
package net.bravevel.common.xml;

import android.content.Context;
import android.content.SharedPreferences;

import net.bravevel.common.Common;

/**
 * 轻量级xml存储
 */
public abstract class XmlPreference {

    public XmlPreference() {
        load(getSharedPreferences());
    }

    // 获取SharedPreferences,每次都从Application上下文中获取
    protected SharedPreferences getSharedPreferences() {
        Context context = Common.getApplication();
        return context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

    // 获取名字
    protected String getPreferenceName() {
        return getClass().getName();
    }

    /**
     * 保存到XML中
     */
    public abstract void save();

    /**
     * 从XML中加载
     *
     * @param preference SharedPreferences
     */
    protected abstract void load(SharedPreferences preference);
}
