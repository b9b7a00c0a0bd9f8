/*
 * Public fields carry an invoice's title, title detail and status code, with no accessors or
 * logic.
 */
package net.bravevel.zb.model.api.order;

import net.bravevel.zb.model.api.base.BaseModel;

/**
 * 发票
 */
public class InvoiceInfo extends BaseModel
{
    /**
     * str:发票抬头 detail:发票抬头详细 val:发票状态
     */
    public String str;
    public String detail;
    public int val;
}
