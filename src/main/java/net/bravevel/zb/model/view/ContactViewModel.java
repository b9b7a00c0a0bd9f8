/*
 * A contact row with an id, name, avatar and user type from the data. It also has two pinyin
 * fields, sortLetters and suoxie, that are set through setters. sortLetters can be read back for
 * ordering.
 */
package net.bravevel.zb.model.view;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 联系人；utype 为 "1" 时是管理员，sortLetters 和 suoxie 由客户端按拼音设置
 */
public class ContactViewModel extends BaseModel {
    private long id;
    private String name;
    private String head;
    private String utype;
    private String sortLetters;
    private String suoxie;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getUtype() {
        return utype;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Only a setter is declared for suoxie; this class has no getter for it.
     */
    public void setSuoxie(String suoxie) {
        this.suoxie = suoxie;
    }
}
