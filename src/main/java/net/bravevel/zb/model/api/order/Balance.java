/*
 * Holds an account's balance amounts, its pay-account, pay-password and service flags, and a
 * nested cash account, all read from JSON. Each annotated field carries the same key for Gson and
 * for fastjson, so either library fills it from one payload.
 */
package net.bravevel.zb.model.api.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import net.bravevel.zb.model.api.base.BaseModel;

public class Balance extends BaseModel
{
    // 账户余额
    @SerializedName("balance")
    @JSONField(name = "balance")
    private long balance;
    // 提现账户余额
    @SerializedName("balance_not_get")
    @JSONField(name = "balance_not_get")
    private long balance_not_get;
    /**
     * The key keeps the spelling hava_pay_account, so the payload must use that exact key;
     * renaming it would stop both libraries filling the field.
     */
    @SerializedName("hava_pay_account")
    @JSONField(name = "hava_pay_account")
    private boolean hava_pay_account;
    // 是否设置了支付密码
    @SerializedName("hava_pay_pwd")
    @JSONField(name = "hava_pay_pwd")
    private boolean hava_pay_pwd;
    // 是否开通余额服务
    @SerializedName("is_open")
    @JSONField(name = "is_open")
    private boolean is_open;

    /**
     * Unlike the other fields this one has no key annotation, so Gson matches it by the field name
     * cash_account itself; renaming the field changes the key it reads.
     */
    private CashAccount cash_account;

    public long getBalance()
    {
        return balance;
    }

    public void setBalance(long balance)
    {
        this.balance = balance;
    }

    public long getBalance_not_get()
    {
        return balance_not_get;
    }

    public void setBalance_not_get(long balance_not_get)
    {
        this.balance_not_get = balance_not_get;
    }

    public boolean isHava_pay_account()
    {
        return hava_pay_account;
    }

    public void setHava_pay_account(boolean hava_pay_account)
    {
        this.hava_pay_account = hava_pay_account;
    }

    public boolean isHava_pay_pwd()
    {
        return hava_pay_pwd;
    }

    public void setHava_pay_pwd(boolean hava_pay_pwd)
    {
        this.hava_pay_pwd = hava_pay_pwd;
    }

    public boolean is_open()
    {
        return is_open;
    }

    public void setIs_open(boolean is_open)
    {
        this.is_open = is_open;
    }

    public CashAccount getCash_account()
    {
        return cash_account;
    }

    public void setCash_account(CashAccount cash_account)
    {
        this.cash_account = cash_account;
    }
}
