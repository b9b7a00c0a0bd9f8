/*
 * Records the adopted solution of a reward: its solution id, author and time, whether it has been
 * paid and whether it has been reviewed, and the order id and price tied to it. Each field's Java
 * name differs from its JSON key, for example solutionId from solution_id, and matching Gson and
 * fastjson annotations bridge the two. Every method is a plain accessor.
 */
package net.bravevel.zb.model.api.reward;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

public class RewardBestSolutionUser extends BaseModel
{
    // 解决方案id
    @SerializedName("solution_id")
    @JSONField(name = "solution_id")
    private long solutionId;
    // 最佳方案作者
    @SerializedName("best_solution_user")
    @JSONField(name = "best_solution_user")
    private User bestSolutionUser;
    /**
     * The key is best_solution_time; the value is kept as the raw string from the payload and
     * nothing here parses it.
     */
    @SerializedName("best_solution_time")
    @JSONField(name = "best_solution_time")
    private String bestSolutionTime;

    // 是否打赏过
    @SerializedName("is_pay")
    @JSONField(name = "is_pay")
    private boolean isPay;

    // 是否已评价
    @SerializedName("is_evaluate")
    @JSONField(name = "is_evaluate")
    private boolean isEvaluate;

    // 订单id
    @SerializedName("order_id")
    @JSONField(name = "order_id")
    private long orderId;

    /**
     * A whole-number long; an absent price key leaves it 0.
     */
    @SerializedName("price")
    @JSONField(name = "price")
    private long price;

    public long getSolutionId()
    {
        return solutionId;
    }

    public void setSolutionId(long solutionId)
    {
        this.solutionId = solutionId;
    }

    public String getBestSolutionTime()
    {
        return bestSolutionTime;
    }

    public void setBestSolutionTime(String bestSolutionTime)
    {
        this.bestSolutionTime = bestSolutionTime;
    }

    public User getBestSolutionUser()
    {
        return bestSolutionUser;
    }

    public void setBestSolutionUser(User bestSolutionUser)
    {
        this.bestSolutionUser = bestSolutionUser;
    }


    public boolean isPay()
    {
        return isPay;
    }

    /**
     * The setters prefix set to the field's full name, giving setIsPay and setIsEvaluate, while
     * the getters reuse the field names isPay and isEvaluate.
     */
    public void setIsPay(boolean isPay)
    {
        this.isPay = isPay;
    }

    /**
     * An absent order_id key leaves this at the long default 0.
     */
    public long getOrderId()
    {
        return orderId;
    }

    public void setOrderId(long orderId)
    {
        this.orderId = orderId;
    }

    public long getPrice()
    {
        return price;
    }

    public void setPrice(long price)
    {
        this.price = price;
    }

    public void setIsEvaluate(boolean isEvaluate)
    {
        this.isEvaluate = isEvaluate;
    }

    public boolean isEvaluate()
    {
        return isEvaluate;
    }
}
