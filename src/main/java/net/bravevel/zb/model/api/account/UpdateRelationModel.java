/*
 * Holds the reply to a relation update: an int relation code and a Result, mapped by both Gson and
 * fastjson annotations. The static fromJson builds it from a JSON string with fastjson.
 */
package net.bravevel.zb.model.api.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.base.Result;

public class UpdateRelationModel extends BaseModel {
    @SerializedName("relation")
    @JSONField(name = "relation")
    private int relation;

    @SerializedName("result")
    @JSONField(name = "result")
    private Result result;

    public int getRelation() {
        return relation;
    }

    public Result getResult() {
        return result;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static UpdateRelationModel fromJson(String json) {
        // Stays null when parsing throws, because the exception is only printed.
        UpdateRelationModel model = null;
        try {
            model = JSON.parseObject(json, UpdateRelationModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null on any parse failure and must check for it before use.
        return model;
    }

}
