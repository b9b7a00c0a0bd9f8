/*
 * Serializable base for ActiveAndroid-stored models. getCompareOrder sorts larger values first and
 * getCompareBack reverses it to ascending.
 */
package net.bravevel.zb.model.api.base;

import com.activeandroid.Model;

import java.io.Serializable;

public class BaseDbModel extends Model implements Serializable {
    /**
     * A larger left gives -1. A null left throws when it is unboxed.
     */
    public static int getCompareOrder(Long left, long right) {
        return left > right ? -1 : (left == right ? 0 : 1);
    }

    public static int getCompareBack(Long left, long right) {
        return getCompareOrder(right, left);
    }
}
