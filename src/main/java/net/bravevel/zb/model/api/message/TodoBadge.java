package net.bravevel.zb.model.api.message;

import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * des:待办事项类
 */
public class TodoBadge extends BaseModel {
    /**
     * 悬赏订单类型
     */
    public static final int TYPE_COUNT_REWARD = 1;

    /**
     * 类型 求售,售卖
     */
    public static final int TYPE_COUNT_SELL = TYPE_COUNT_REWARD + 1;


    /**
     * 类型 我的开发订单
     */
    public static final int TYPE_COUNT_ORDER = TYPE_COUNT_SELL + 1;


    /**
     * Gson uses this no-argument constructor when parsing, so any counter missing from the JSON
     * stays 0.
     */
    public TodoBadge() {
        super();
    }

    /**
     * 下单待评价数
     */
    @SerializedName("order_wait_judge_count")
    private int orderWaitJudgeCount;

    /**
     * 下单待确认开发数
     */
    @SerializedName("order_wait_confirm_count")
    private int orderWaitConfirmCount;

    /**
     * 接单待支付金额数
     */
    @SerializedName("order_wait_pay_count")
    private int orderWaitPayCount;

    /**
     * 开发待评价数
     */
    @SerializedName("sell_wait_judge_count")
    private int sellWaitJudgeCount;

    /**
     * 开发待确认交付数
     */
    @SerializedName("sell_wait_deliver_count")
    private int sellWaitDeliverCount;

    /**
     * 开发待接单数
     */
    @SerializedName("sell_wait_confirm_count")
    private int sellWaitConfirmCount;

    /**
     * 悬赏待支付赏金数
     */
    @SerializedName("reward_wait_advance_count")
    private int rewardWaitAdvanceCount;

    /**
     * 悬赏待确认被申请人
     */
    @SerializedName("reward_wait_apply_check_count")
    private int rewardWaitApplyCheckCount;

    public int getOrderWaitConfirmCount() {
        return orderWaitConfirmCount;
    }

    public int getOrderWaitJudgeCount() {
        return orderWaitJudgeCount;
    }

    public int getOrderWaitPayCount() {
        return orderWaitPayCount;
    }

    public int getRewardWaitAdvanceCount() {
        return rewardWaitAdvanceCount;
    }

    public int getRewardWaitApplyCheckCount() {
        return rewardWaitApplyCheckCount;
    }

    public int getSellWaitConfirmCount() {
        return sellWaitConfirmCount;
    }

    public int getSellWaitDeliverCount() {
        return sellWaitDeliverCount;
    }

    public int getSellWaitJudgeCount() {
        return sellWaitJudgeCount;
    }

    public void setOrderWaitConfirmCount(int orderWaitConfirmCount) {
        this.orderWaitConfirmCount = orderWaitConfirmCount;
    }

    public void setOrderWaitJudgeCount(int orderWaitJudgeCount) {
        this.orderWaitJudgeCount = orderWaitJudgeCount;
    }

    public void setOrderWaitPayCount(int orderWaitPayCount) {
        this.orderWaitPayCount = orderWaitPayCount;
    }

    public void setRewardWaitAdvanceCount(int rewardWaitAdvanceCount) {
        this.rewardWaitAdvanceCount = rewardWaitAdvanceCount;
    }

    public void setRewardWaitApplyCheckCount(int rewardWaitApplyCheckCount) {
        this.rewardWaitApplyCheckCount = rewardWaitApplyCheckCount;
    }

    public void setSellWaitConfirmCount(int sellWaitConfirmCount) {
        this.sellWaitConfirmCount = sellWaitConfirmCount;
    }

    public void setSellWaitDeliverCount(int sellWaitDeliverCount) {
        this.sellWaitDeliverCount = sellWaitDeliverCount;
    }

    public void setSellWaitJudgeCount(int sellWaitJudgeCount) {
        this.sellWaitJudgeCount = sellWaitJudgeCount;
    }

    /**
     * Sum of the three order counts that wait on the user, with no overflow check.
     */
    public int getOrderCount() {
        return orderWaitJudgeCount + orderWaitConfirmCount + orderWaitPayCount;
    }

    /**
     * For example, sell counters judge 1, deliver 2 and confirm 0 give 3.
     */
    public int getSellCount() {
        return sellWaitJudgeCount + sellWaitDeliverCount + sellWaitConfirmCount;
    }

    /**
     * Only two reward counters exist, so this adds just those two.
     */
    public int getRewardCount() {
        return rewardWaitAdvanceCount + rewardWaitApplyCheckCount;
    }

    /**
     * Copies every counter, including zeros, so a group that is 0 in t becomes 0 here too; t must
     * be non-null.
     */
    public void set(TodoBadge t) {
        this.orderWaitJudgeCount = t.orderWaitJudgeCount;
        this.orderWaitConfirmCount = t.orderWaitConfirmCount;
        this.orderWaitPayCount = t.orderWaitPayCount;
        this.sellWaitJudgeCount = t.sellWaitJudgeCount;
        this.sellWaitDeliverCount = t.sellWaitDeliverCount;
        this.sellWaitConfirmCount = t.sellWaitConfirmCount;
        this.rewardWaitAdvanceCount = t.rewardWaitAdvanceCount;
        this.rewardWaitApplyCheckCount = t.rewardWaitApplyCheckCount;
    }

    /**
     * Zeroes only the group named by type; any other value, such as 0 or 4, changes nothing. The
     * order of the cases has no effect because each case breaks.
     */
    public void clear(int type) {
        switch (type) {
            case TYPE_COUNT_ORDER:
                this.orderWaitJudgeCount = 0;
                this.orderWaitConfirmCount = 0;
                this.orderWaitPayCount = 0;
                break;
            case TYPE_COUNT_REWARD:
                this.rewardWaitAdvanceCount = 0;
                this.rewardWaitApplyCheckCount = 0;
                break;
            case TYPE_COUNT_SELL:
                this.sellWaitJudgeCount = 0;
                this.sellWaitDeliverCount = 0;
                this.sellWaitConfirmCount = 0;
                break;
        }
    }

    /**
     * Sums the group selected by type and returns 0 for an unknown type, so right after
     * clear(type) it returns 0 for that type. For example, order counters 2, 1 and 0 give
     * getCount(TYPE_COUNT_ORDER) = 3.
     */
    public int getCount(int type) {
        // Stays 0 when no case matches.
        int result = 0;
        switch (type) {
            case TYPE_COUNT_ORDER:
                result = getOrderCount();
                break;
            case TYPE_COUNT_REWARD:
                result = getRewardCount();
                break;
            case TYPE_COUNT_SELL:
                result = getSellCount();
                break;
        }
        return result;
    }
}
