/*
 * Describes one grid cell: an image resource id, label text, a Class to show and a badge type. All
 * four are set in the constructor and can be replaced through setters. Nothing here checks the
 * values, so a zero resource or null class is stored as given.
 */
package net.bravevel.zb.model;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * Grid配置Model
 */
public class GridOptionBean extends BaseModel {
    private int imgRes;
    private String textStr;
    /**
     * Raw Class type, so any class object fits here.
     */
    private Class showClass;
    private int badgeType;

    /**
     * The badge argument is stored as badgeType and read back through getBadgeType.
     */
    public GridOptionBean(int imgRes, String textStr, Class showClass, int badge) {
        this.imgRes = imgRes;
        this.textStr = textStr;
        this.showClass = showClass;
        this.badgeType = badge;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getTextStr() {
        return textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public Class getShowClass() {
        return showClass;
    }

    public void setShowClass(Class showClass) {
        this.showClass = showClass;
    }

    public int getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(int badgeType) {
        this.badgeType = badgeType;
    }
}
