/*
 * Generic response holding a status code, a message, a server time and a typed payload. ok() tests
 * only whether code equals 1.
 */
package net.bravevel.zb.model.api.base;

import java.util.Date;

/**
 * 带数据的返回：code 为 1 表示成功，time 为服务器时间，obj 为数据
 */
public class ResultModel<T> extends BaseModel {
    private int code;
    private String message;
    private Date time;
    private T obj;

    public boolean ok() {
        return code == 1;
    }

    public String getMessage() {
        return message;
    }

    public Date getTime() {
        return time;
    }

    public T getObj() {
        return obj;
    }
}
