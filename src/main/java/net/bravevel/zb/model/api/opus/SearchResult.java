/*
 * Groups a named set of works returned by a search, with an ident and a sort string alongside the
 * list. fastjson and Gson annotations bind each field to its key.
 */
package net.bravevel.zb.model.api.opus;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.bravevel.zb.model.api.base.BaseModel;

public class SearchResult extends BaseModel {
    @JSONField(name = "ident")
    @SerializedName("ident")
    private String ident;

    @JSONField(name = "name")
    @SerializedName("name")
    private String name;

    /**
     * The JSON key is opus while the field is opuses. With no initializer, the list is null on a
     * new instance and after parsing JSON without that key, so callers should check for null
     * before iterating.
     */
    @JSONField(name = "opus")
    @SerializedName("opus")
    private List<Opus> opuses;

    @JSONField(name = "sort")
    @SerializedName("sort")
    private String sort;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Opus> getOpuses() {
        return opuses;
    }

    public void setOpuses(List<Opus> opuses) {
        this.opuses = opuses;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
