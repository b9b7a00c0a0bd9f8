/*
 * Wraps a single Result for responses that carry no other data.
 */
package net.bravevel.zb.model.api.base;

/**
 * 只有处理结果的返回
 */
public class ResultBean extends BaseModel {
    private Result result;

    public Result getResult() {
        return result;
    }
}
