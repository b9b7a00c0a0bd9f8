/*
 * Carries one order as decoded from JSON: its id, number, price, state code, type code, timestamps
 * and whichever linked opus, hire, reward, buyer, invoice and contact objects the payload
 * includes. The TYPE_ and STATUS_ constants give the codes that objType and state hold. Ordering,
 * equality and hashing read nothing but id, so two orders that differ in every other field still
 * sort side by side, compare equal and land in one hash bucket.
 */
package net.bravevel.zb.model.api.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import net.bravevel.zb.model.api.account.ContactInfo;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.hire.HireOrder;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.opus.WorkDetail;
import net.bravevel.zb.model.api.reward.Reward;

/**
 * Natural ordering is by id, largest first. Equality and hashCode also use id only.
 */
public class Order extends BaseModel implements Comparable<Order>
{
    /* 订单类型*/
    public static final int TYPE_OPUS = 1001;// 采购作品
    public static final int TYPE_REWARD = 1002;// 悬赏
    public static final int TYPE_SERVICE = 1003;// 约稿服务
    public static final int TYPE_TRUSTEESHIP = 1004;// 托管赏金
    /**
     * Sits outside the 1001 to 1004 run of the other types, so a range check over those four codes
     * does not include it.
     */
    public static final int TYPE_HIRE = 1013;

    /* 订单状态 */
    public static final int STATUS_ALL_CANCEL = -4;// 交易失败
    /**
     * STATUS_ALL_CANCEL and STATUS_FAILURE carry the same note but are distinct codes, -4 and -3,
     * so each must be tested on its own.
     */
    public static final int STATUS_FAILURE = -3;// 交易失败
    public static final int STATUS_SYSTEM_CANCEL = -2;// 系统关闭
    public static final int STATUS_USER_CANCEL = -1;// 用户取消
    /**
     * From here up the codes rise with progress: 0 is new, 1 to 3 run from paid to finished, and 4
     * to 6 are the review steps.
     */
    public static final int STATUS_CREATED = 0;// 新建
    public static final int STATUS_COMPLETED_PAIED = 1;// 已付款
    public static final int STATUS_COMPLETED_DELIVERED = 2;// 已确认收货
    public static final int STATUS_COMPLETE_TRADED = 3;// 已经完成
    public static final int STATUS_COMMENTED_SELLER = 4;// 买家已评论
    public static final int STATUS_COMMENTED_BUYER = 5;// 卖家已评论
    public static final int STATUS_COMMENTED_BOTH = 6;// 双方都评论
    /**
     * At -200 it lies far outside the -4 to 6 range of the real states, so it cannot collide with
     * any state an order holds.
     */
    public static final int STATUS_ALL = -200;//所有订单
    /**
     * Holds 4, the same value as STATUS_COMMENTED_SELLER, so a switch cannot list both as separate
     * cases, and a state of 4 matches either name.
     */
    @Deprecated
    /*兼容旧版本状态*/
    public static final int STATUS_COMPLETED_COMMENT = 4;

    /**
     * compareTo, equals and hashCode all read this value, so changing id after the order is put in
     * a HashSet or used as a HashMap key leaves it in the wrong bucket.
     */
    @SerializedName("id")
    @JSONField(name = "id")
    private long id;

    @SerializedName("create_time")
    @JSONField(name = "create_time")
    private String create_time;

    @SerializedName("pay_at")
    @JSONField(name = "pay_at")
    private String pay_at;

    @SerializedName("order_no")
    @JSONField(name = "order_no")
    private String order_no;
    @SerializedName("order_price")
    @JSONField(name = "order_price")
    private long order_price;
    @SerializedName("state")
    @JSONField(name = "state")
    private int state;
    @SerializedName("state_str")
    @JSONField(name = "state_str")
    private String state_str;

    /**
     * Holds one of the TYPE_ codes; the annotations bridge the Java name to the JSON key obj_type.
     */
    @SerializedName("obj_type")
    @JSONField(name = "obj_type")
    private int objType;

    @SerializedName("opus")
    @JSONField(name = "opus")
    private Opus opus;

    /**
     * The key is developer, not hire, so the payload's developer object is what fills this
     * HireOrder.
     */
    @SerializedName("developer")
    @JSONField(name = "developer")
    private HireOrder hire;

    @SerializedName("reward")
    @JSONField(name = "reward")
    private Reward reward;

    @SerializedName("buyer")
    @JSONField(name = "buyer")
    private User buyer;

    @SerializedName("count")
    @JSONField(name = "count")
    private int count;

    @SerializedName("invoice_info")
    @JSONField(name = "invoice_info")
    private InvoiceInfo invoice_info;

    @SerializedName("contact_info")
    @JSONField(name = "contact_info")
    private ContactInfo contactInfo;

    // 手稿信息(只在返回订单列表时有用)
    @SerializedName("work_detail")
    @JSONField(name = "work_detail")
    private WorkDetail workDetail;

    /**
     * Public as well as having accessors, so callers can read or write it directly without going
     * through setAlipay_payInfo.
     */
    @SerializedName("alipay_payInfo")
    @JSONField(name = "alipay_payInfo")
    public String alipay_payInfo;// 用来支付的参数
    /**
     * Gson and fastjson both map this field to "complete_time". The accessor names,
     * getCompleteTime and setCompleteOn, differ from each other.
     */
    @SerializedName("complete_time")
    @JSONField(name = "complete_time")
    private Date completeOn;

    public Date getCompleteTime()
    {
        return completeOn;
    }

    public void setCompleteOn(Date completeOn)
    {
        this.completeOn = completeOn;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public void setPayAt(String pay_at)
    {
        this.pay_at = pay_at;
    }

    public String getPayAt()
    {
        return pay_at;
    }

    public String getOrder_no()
    {
        return order_no;
    }

    public void setOrder_no(String order_no)
    {
        this.order_no = order_no;
    }

    public long getOrder_price()
    {
        return order_price;
    }

    public void setOrder_price(long order_price)
    {
        this.order_price = order_price;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public String getState_str()
    {
        return state_str;
    }

    public void setState_str(String state_str)
    {
        this.state_str = state_str;
    }

    public Opus getOpus()
    {
        return opus;
    }

    public void setOpus(Opus opus)
    {
        this.opus = opus;
    }

    public Reward getReward()
    {
        return reward;
    }

    public void setReward(Reward reward)
    {
        this.reward = reward;
    }

    public User getBuyer()
    {
        return buyer;
    }

    public void setBuyer(User buyer)
    {
        this.buyer = buyer;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public InvoiceInfo getInvoice_info()
    {
        return invoice_info;
    }

    public void setInvoice_info(InvoiceInfo invoice_info)
    {
        this.invoice_info = invoice_info;
    }

    public ContactInfo getContactInfo()
    {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo)
    {
        this.contactInfo = contactInfo;
    }

    public WorkDetail getWorkDetail()
    {
        return workDetail;
    }

    public HireOrder getHire()
    {
        return hire;
    }

    public void setHire(HireOrder hire)
    {
        this.hire = hire;
    }


    public void setWorkDetail(WorkDetail workDetail)
    {
        this.workDetail = workDetail;
    }

    public String getAlipay_payInfo()
    {
        return alipay_payInfo;
    }

    public void setAlipay_payInfo(String alipay_payInfo)
    {
        this.alipay_payInfo = alipay_payInfo;
    }

    public int getObjType()
    {
        return objType;
    }

    public void setObjType(int objType)
    {
        this.objType = objType;
    }

    /**
     * Returns 1 when the other id is larger, so a sort puts larger ids first. For example,
     * comparing id 5 with id 9 gives 1, which places 9 ahead of 5.
     */
    @Override
    public int compareTo(Order another)
    {
        // The result stays 0 when another is null, so a null argument compares as equal instead of
        // throwing.
        int result = 0;
        if (another != null)
        {
            // The ids are compared directly rather than subtracted and cast, which keeps the sign
            // right for far-apart ids: a difference of 4294967296 would cast to int 0.
            if (another.getId() > id)
            {
                result = 1;
            } else if (another.getId() != id)
            {
                result = -1;
            } else
            {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Another Order matches on id alone; any other object is decided by the superclass's equals.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Order)
        {
            return ((Order) o).getId() == this.id;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode()
    {
        // Folds the high 32 bits into the low 32 with XOR, the same scheme as Long.hashCode, so
        // equal ids give equal hashes as equals requires. For example, id 4294967297 gives
        // 0x100000001 ^ 0x1, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }
}
