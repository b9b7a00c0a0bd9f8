/*
 * Pairs an address-book name and phone number, which are fixed when the object is built, with an
 * optional User that is attached later through setUser. user stays null until that call.
 */
package net.bravevel.zb.model.api.message;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 手机通讯录中的联系人，user 为使用众包的用户（没有时为 null）
 */
public class PhoneContactsInfo extends BaseModel {
    private String contactsName;
    private String phoneNumber;
    private User user;

    /**
     * No no-argument constructor is declared, so code has to supply both a name and a number to
     * build one.
     */
    public PhoneContactsInfo(String contactsName, String phoneNumber) {
        this.contactsName = contactsName;
        this.phoneNumber = phoneNumber;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
