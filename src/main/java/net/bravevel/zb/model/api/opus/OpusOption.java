/*
 * A named attribute of a work, kept as a plain mutable pair of name and value strings with no
 * checks and no defaults.
 */
package net.bravevel.zb.model.api.opus;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 作品的属性
 */
public class OpusOption extends BaseModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
