/*
 * Lists the user's appeals page by page, with a spinner whose selected position is sent as the
 * catalog filter. Each row shows the linked order's title and number, the appeal text, a friendly
 * creation time and a state label. Tapping a row opens the order's detail. Changing the spinner
 * clears the adapter, resets the page to 0 and reloads.
 */
package net.bravevel.zb.ui.self;

import java.lang.reflect.Type;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.ViewHolder;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.opus.Appeal;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.ui.base.BaseHaveSpinnerListActivity;
import net.bravevel.zb.ui.order.OrderDetailActivity;
import net.bravevel.zb.utils.DateUtils;

public class MyAppealActivity extends BaseHaveSpinnerListActivity<Appeal> {

    /**
     * Spinner position in R.array.my_appeal, passed unchanged as the catalog; it stays 0 until a
     * selection arrives.
     */
    private int catalog;

    @Override
    protected void requiredData() {
        ZbApi.myAppealList(catalog, currentPage, mHttpCallBack);
    }

    @Override
    protected CommonAdapter<Appeal> getAdapter() {
        return new CommonAdapter<Appeal>(this, R.layout.item_list_appeal) {
            @Override
            public void convert(ViewHolder vh, Appeal bean, int position) {

                Order order = bean.getOrder();

                String name = "";
                String no = "";

                if (order != null) {
                    no = bean.getOrder().getOrder_no();

                    // 按订单对象类型取标题名称
                    switch (order.getObjType()) {
                        case Order.TYPE_OPUS:
                        case Order.TYPE_SERVICE:
                            name = order.getOpus().getName();
                            break;

                        case Order.TYPE_HIRE:
                            name = order.getHire().getAuthor().getName();
                            break;
                    }
                }

                // Without this step, String.format would print a null name as "null".
                if(name == null){
                    name = "";
                }

                // For example, name "Logo" and number "1001" give "Logo(1001)", and an appeal
                // without an order gives "()".
                vh.setText(R.id.tv_title, String.format("%s(%s)", name, no));

                vh.setText(R.id.tv_content, bean.getContent());
                vh.setText(R.id.tv_create_time, "申诉时间: " + DateUtils.friendlyDate(bean.getCreate_time()));
                vh.setText(R.id.tv_state, bean.getState_str());
            }
        };
    }

    @Override
    protected void itemClick(Appeal entity) {
        // An appeal without an order opens nothing.
        if (entity.getOrder() != null)
            OrderDetailActivity.show(this, entity.getOrder().getId());
    }

    @Override
    protected Class<Appeal> getParseClass() {
        return Appeal.class;
    }

    @Override
    protected Type getParseType() {
        return super.getParseType();
    }

    @Override
    protected void onSpinnerItemSelected(int position) {
        catalog = position;
        adapter.clear();
        // The page resets to 0 so the new catalog starts from its first page rather than
        // continuing the old paging.
        currentPage = 0;
        requiredData();
    }

    @Override
    protected String[] getSpinnerDatas() {
        return getResources().getStringArray(R.array.my_appeal);
    }

    @Override
    protected String getNoDataMes() {
        return "暂无相关申诉数据";
    }
}
