/*
 * Status of an API call. ok() is true only when code is 1, so 0 or any other value counts as a
 * failure.
 */
package net.bravevel.zb.model.api.base;

/**
 * 接口的处理结果，code 为 1 表示成功
 */
public class Result extends BaseModel {
    private int code;
    private String message;

    public boolean ok() {
        return code == 1;
    }

    public String getMessage() {
        return message;
    }
}
