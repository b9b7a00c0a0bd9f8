package net.bravevel.common.http;

import java.lang.reflect.Array;
import java.util.List;

/**
 * 参数工具
 */
public final class Util {

    @SuppressWarnings("unchecked")
    public static <T> T[] listToParams(List<T> list, Class<T> clazz) {
        return list.toArray((T[]) Array.newInstance(clazz, list.size()));
    }
}
