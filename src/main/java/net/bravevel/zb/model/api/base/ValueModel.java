/*
 * Read-only name and value pair. Both fields have only getters and stay null unless filled in.
 */
package net.bravevel.zb.model.api.base;

/**
 * 名称和值，用于筛选条件
 */
public class ValueModel extends BaseModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
