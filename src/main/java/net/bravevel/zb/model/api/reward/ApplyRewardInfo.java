package net.bravevel.zb.model.api.reward;

/**
 * 申请创建悬赏对象
 */
public class ApplyRewardInfo
{
    /**
     * Fields are public and unannotated, so serializers use these exact names. scheduledTime is
     * camel case, unlike the snake case of its neighbours.
     */
    public String description;// 申请悬赏理由
    public int is_allow_look;// 是否主动允许雇主查看手稿原图
    public String scheduledTime;// 预计完成时间
    public long reward_id;// 悬赏id
}
