package net.bravevel.common.http.io;

import java.io.File;

/**
 * 文件参数
 */
public class IOParam extends Param {

    public IOParam(String key, File file) {
        super(key, file);
    }
}
