/*
 * Carries the outcome of an action on a reward application: the updated application under the key
 * apply and a Result under the key result. The OPTIONAL_ constants number four actions from 1 to
 * 4, each followed by its undo: check, cancel check, refuse, cancel refuse.
 */
package net.bravevel.zb.model.api.reward;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.base.Result;

public class UpdateRewardApplyResult extends BaseModel
{
    /**
     * 可选的操作
     */
    public static final int OPTIONAL_CHECK = 1;
    public static final int OPTIONAL_CANCLE_CHECK = 2;
    public static final int OPTIONAL_REFUSE = 3;
    public static final int OPTIONAL_CANCLE_REFUSE = 4;

    /**
     * The Java name rewardApplyUser differs from the key apply, so the annotations are what
     * connect them.
     */
    @SerializedName("apply")
    @JSONField(name = "apply")
    private RewardApplyUser rewardApplyUser;

    @SerializedName("result")
    @JSONField(name = "result")
    private Result result;

    public Result getResult()
    {
        return result;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public RewardApplyUser getRewardApplyUser()
    {
        return rewardApplyUser;
    }

    public void setRewardApplyUser(RewardApplyUser rewardApplyUser)
    {
        this.rewardApplyUser = rewardApplyUser;

    }
}
