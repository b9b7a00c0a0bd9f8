package net.bravevel.common.http.io;

import java.io.File;

/**
 * 请求参数：文本或文件
 */
public class Param {
    public final String key;
    public final String value;
    public final File file;

    public Param(String key, String value) {
        this(key, value, null);
    }

    public Param(String key, long value) {
        this(key, String.valueOf(value), null);
    }

    public Param(String key, File file) {
        this(key, null, file);
    }

    protected Param(String key, String value, File file) {
        this.key = key;
        this.value = value;
        this.file = file;
    }
}
