/*
 * A contact that holds a sort key for ordering; the key has only a getter here.
 */
package net.bravevel.zb.model;

/**
 * 联系人，按拼音首字母排序
 */
public class Contact {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
