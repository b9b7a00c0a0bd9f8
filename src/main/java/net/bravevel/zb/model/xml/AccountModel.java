/*
 * Stores the signed-in account's uid in SharedPreferences under the key "accountId". The static
 * helpers work through a new instance on each call. A stored value of 0, which is also the default
 * when nothing is saved, means no one is logged in.
 */
package net.bravevel.zb.model.xml;

import android.content.SharedPreferences;

import net.bravevel.common.xml.XmlPreference;

/**
 * 登录的账号，accountId 为 0 表示没有登录
 */
public class AccountModel extends XmlPreference {
    private long accountId;

    @Override
    public void save() {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        getSharedPreferences().edit().putLong("accountId", accountId).apply();
    }

    @Override
    protected void load(SharedPreferences preference) {
        accountId = preference.getLong("accountId", 0);
    }

    public static long getAccountId() {
        return new AccountModel().accountId;
    }

    public static boolean isLogin() {
        // Any positive id counts as logged in; 0 means logged out.
        return getAccountId() > 0;
    }

    /**
     * @param accountId 登录用户的 uid，0 为退出登录
     */
    public static void setAccountId(long accountId) {
        // Builds a new instance, sets only accountId and saves it; passing 0 logs the user out.
        AccountModel model = new AccountModel();
        model.accountId = accountId;
        model.save();
    }
}
