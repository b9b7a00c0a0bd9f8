package net.bravevel.common.http.io;

/**
 * 文本参数，数字按 String.valueOf 发送
 */
public class StrParam extends Param {

    public StrParam(String key, String value) {
        super(key, value);
    }

    public StrParam(String key, int value) {
        super(key, String.valueOf(value));
    }

    public StrParam(String key, long value) {
        super(key, value);
    }

    public StrParam(String key, double value) {
        super(key, String.valueOf(value));
    }
}
