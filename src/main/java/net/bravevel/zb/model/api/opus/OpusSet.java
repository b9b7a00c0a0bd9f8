/*
 * Groups a list of Opus items under a name, an icon and an ident string. setOpus stores the list
 * reference it is given and does not copy it.
 */
package net.bravevel.zb.model.api.opus;

import java.util.List;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 作品市场的一个分类，ident 为 "recommand" 时是推荐
 */
public class OpusSet extends BaseModel {
    private String name;
    private String icon;
    private String ident;
    /**
     * Null until it is set or filled from data, so check it before iterating.
     */
    private List<Opus> opus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public List<Opus> getOpus() {
        return opus;
    }

    public void setOpus(List<Opus> opus) {
        this.opus = opus;
    }
}
