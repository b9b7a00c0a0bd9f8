/*
 * Lists the seller's orders page by page, filtered by an order status chosen in a spinner.
 * Selecting an entry maps its position to a status, resets to page 0, clears the adapter and
 * requests again; requiredData sends the current status and page. Tapping a row opens the order
 * detail with the row's position, and an OK result that carries an order and a position replaces
 * that row in place. Opening the screen clears any pending sell badge count.
 */
package net.bravevel.zb.ui.self;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.MySellAdapter;
import net.bravevel.zb.adapter.V2CommonAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.message.TodoBadge;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.base.V2BaseHaveSpinnerListActivity;
import net.bravevel.zb.ui.order.OrderDetailActivity;

/**
 * Function ： 我的出售，卖家的订单；行内的操作由 MySellAdapter 完成
 */
public class MySellActivity extends V2BaseHaveSpinnerListActivity<Order> {

    /**
     * The filter sent with every page request. It keeps the int default of 0 until
     * onSpinnerItemSelected sets it.
     */
    private int status;

    @Override
    public void initWidget() {
        super.initWidget();
        // Rows are separated by a 20-pixel gap in the window background colour.
        listView.setDivider(getResources().getDrawable(R.color.window_background));
        listView.setDividerHeight(20);

        // The clear runs only when a positive count is pending.
        if (AppPresenter.getTodoBadge().getSellCount() > 0) {
            AppPresenter.clearTodoBadge(TodoBadge.TYPE_COUNT_SELL);
        }
    }

    /**
     * 切换订单状态: 全部、待付款、已付款、已确认、已完成(卖家未评价)、卖家已评价、已关闭
     */
    private void switchPosition(int position) {
        // Positions follow the order of the my_sell_type string array. A position outside 0 to 6
        // leaves the previous status in place.
        switch (position) {
            case 0:
                status = Order.STATUS_ALL;
                break;
            case 1:
                status = Order.STATUS_CREATED;
                break;
            case 2:
                status = Order.STATUS_COMPLETED_PAIED;
                break;
            case 3:
                status = Order.STATUS_COMPLETED_DELIVERED;
                break;
            case 4:
                status = Order.STATUS_COMPLETE_TRADED;
                break;
            case 5:
                status = Order.STATUS_COMMENTED_BUYER;
                break;
            case 6:
                status = Order.STATUS_ALL_CANCEL;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSpinnerItemSelected(int position) {
        this.switchPosition(position);

        // The page reset and the clear come before the request, so the first page under the new
        // filter does not append to the old filter's rows.
        currentPage = 0;
        adapter.clear();
        requiredData();
    }

    @Override
    protected String[] getSpinnerDatas() {
        return getResources().getStringArray(R.array.my_sell_type);
    }

    @Override
    protected void requiredData() {
        ZbApi.sellList(status, currentPage, mHttpCallBack);
    }

    /**
     * The detail (request 5) and the rating (OrderRateActivity, the same code) return the order
     * and its list position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the position and the order must be present; -1 marks a missing position.
        if (resultCode == Activity.RESULT_OK && requestCode == OrderDetailActivity.ORDER_REQUEST_CODE) {
            int position = data.getIntExtra(OrderDetailActivity.BUNDLE_ORDER_POSITION, -1);
            Order order = (Order) data.getSerializableExtra(OrderDetailActivity.BUNDLE_ORDER_KEY);
            if (position >= 0 && order != null) {
                // Only that row is replaced, without reloading the list.
                getAdapter().updateItem(position, order);
            }
        }
    }

    @Override
    protected V2CommonAdapter<Order> createAdapter() {
        return new MySellAdapter(this);
    }

    @Override
    protected void itemClick(Order item, int position) {
        // The position goes to the detail screen and comes back in its result, which lets
        // onActivityResult find the row.
        OrderDetailActivity.show(this, item.getId(), position);
    }

    @Override
    protected Type getType() {
        // Gives the base class the full generic reply type, which a plain Class object cannot
        // express because generic types are erased at runtime.
        return new TypeToken<ResultModel<List<Order>>>() {
        }.getType();
    }

    @Override
    protected String getNoDataMes() {
        return "暂无相关订单";
    }

    @Override
    protected int getNoDataImg() {
        return R.drawable.ic_no_order;
    }
}
