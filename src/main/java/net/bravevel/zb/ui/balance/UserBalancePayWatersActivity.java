/*
 * Shows the user's fund-flow records as a paged list with a spinner filter. Choosing a spinner
 * position stores it as the type, resets to page 0, clears the adapter and loads again.
 * requiredData asks ZbApi.getPayWaters for the current type and page, and the base class's
 * mHttpCallBack takes the reply, which getParseClass says to parse as PayWater items.
 */
package net.bravevel.zb.ui.balance;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.ViewHolder;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.order.PayWater;
import net.bravevel.zb.ui.base.BaseHaveSpinnerListActivity;
import net.bravevel.zb.utils.ZbUtils;

public class UserBalancePayWatersActivity extends BaseHaveSpinnerListActivity<PayWater> {

    /**
     * The spinner position is sent to the API as the type as it is, so the first entry of
     * user_balance_pay_waters_type is type 0.
     */
    private int type;

    @Override
    protected void onSpinnerItemSelected(int position) {
        type = position;
        // Resetting the page and clearing the adapter first stops rows from the previous filter
        // mixing with the new results.
        this.currentPage = 0;
        adapter.clear();
        requiredData();
    }

    @Override
    protected String[] getSpinnerDatas() {
        return getResources().getStringArray(R.array.user_balance_pay_waters_type);
    }

    @Override
    protected void requiredData() {
        ZbApi.getPayWaters(type, currentPage, mHttpCallBack);
    }

    @Override
    protected CommonAdapter<PayWater> getAdapter() {
        return new CommonAdapter<PayWater>(this, R.layout.item_list_pay_waters) {
            @Override
            public void convert(ViewHolder vh, PayWater item, int position) {
                vh.setText(R.id.tv_type, item.getType());
                vh.setText(R.id.tv_time, item.getCreate_time());
                vh.setText(R.id.tv_state, item.getState());
                // The amount is formatted by ZbUtils.fromatMoney and prefixed with the yuan sign.
                vh.setText(R.id.tv_money, "￥" + ZbUtils.fromatMoney(item.getMoney()));
            }
        };
    }

    @Override
    protected String getNoDataMes() {
        return "暂无相关资金流水";
    }

    /**
     * Tapping a record does nothing.
     */
    @Override
    protected void itemClick(PayWater item) {
    }

    @Override
    protected Class<PayWater> getParseClass() {
        return PayWater.class;
    }
}
