/*
 * Reads and writes users in the local database, keyed by uid. getMe looks up the row for the
 * stored account id. put merges into any existing row with the same uid, and saves the user's
 * level, when present, before the user itself.
 */
package net.bravevel.zb.cache;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.xml.AccountModel;

/**
 * 用户信息的本地缓存(数据库)，按 uid 保存
 */
public final class UserCache {

    public static User get(long uid) {
        return User.getByUid(uid);
    }

    public static User getMe() {
        return get(AccountModel.getAccountId());
    }

    /**
     * 保存用户；已有同一 uid 的记录时更新那条记录
     *
     * @return 数据库中的用户
     */
    public static User put(User user) {
        User old = get(user.getUid());
        if (old == null) {
            if (user.getLevel() != null)
                user.getLevel().save();
            user.save();
            return user;
        }
        old.set(user);
        if (old.getLevel() != null)
            old.getLevel().save();
        old.save();
        return old;
    }
}
