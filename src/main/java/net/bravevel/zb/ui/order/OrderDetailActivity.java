/*
 * Shows one order's details. It loads the order by id from the server and shows a loading or error
 * layout meanwhile, then puts a hire-order or opus-order fragment into the detail frame. Callers
 * start it for a result with an order id and a list position; initWidget reads those extras before
 * initData starts the first load, and tapping the error layout reloads. Results from the fragment,
 * or from child activities under the shared request code, are kept in orderIntent and returned
 * with RESULT_OK when the activity finishes.
 */
package net.bravevel.zb.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.order.frags.OrderDetailFragment;
import net.bravevel.zb.ui.order.frags.OrderOpusFragment;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseBackActivity implements OrderDetailFragment.OnResultListener {
    /**
     * Request code the caller uses when starting this screen; onActivityResult also accepts child
     * results that carry this same value.
     */
    public static final int ORDER_REQUEST_CODE = 5;
    public static final String BUNDLE_KEY_ORDER_ID = "bundle_key_order_id";
    public static final String BUNDLE_ORDER_POSITION = "bundle_order_position";
    public static final String BUNDLE_ORDER_KEY = "bundle_order_key";
    public static final String IS_SALE = "isSale";

    //订单id
    private long orderId;
    //查看订单所在列表的位置
    private int position;

    @Bind(R.id.el_tip)
    EmptyLayout elTip;

    private boolean isSale;

    //当前订单
    private Order mOrder;

    private Intent orderIntent;

    private OrderDetailFragment detailFragment;

    /**
     * Opens the detail for an order whose list position does not matter, passing position 0.
     */
    public static void show(android.app.Activity activity, long id) {
        show(activity, id, 0);
    }

    /**
     * Starts the screen for a result so the caller can receive orderIntent when it closes.
     */
    public static void show(android.app.Activity activity, long id, int position) {
        Bundle data = new Bundle();
        data.putLong(BUNDLE_KEY_ORDER_ID, id);
        data.putInt(BUNDLE_ORDER_POSITION, position);
        ActivityUtils.showActivityForResult(activity, OrderDetailActivity.class, data, ORDER_REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Reads the extras written by show; a missing id or position reads as 0.
        orderId = mBundle.getLong(BUNDLE_KEY_ORDER_ID);
        position = mBundle.getInt(BUNDLE_ORDER_POSITION);
        // Tapping the error layout retries the same load.
        elTip.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        loadOrderDetail();
    }

    /**
     * The state callbacks set elTip to NETWORK_LOADING on start and HIDE_LAYOUT on finish once an
     * order is shown. On failure, or on a result without an order, they set NETWORK_ERROR.
     */
    private void loadOrderDetail() {
        ZbApi.orderDetail(orderId, new ZbCallback<ResultModel<Order>>() {
            @Override
            public void onSuccess(ResultModel<Order> result) {
                super.onSuccess(result);
                // A result without an order leaves mOrder unchanged and shows the error layout
                // instead of the fragments.
                if (result != null && result.getObj() != null) {
                    mOrder = result.getObj();
                    // Each successful load builds a new fragment, so a reload replaces whatever
                    // was shown.
                    initOrder();
                } else
                    elTip.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                elTip.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after the success or failure handler and keeps their error
                // layout while no order has been shown.
                if (mOrder != null)
                    elTip.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }

            @Override
            public void onStart(Request request) {
                super.onStart(request);
                elTip.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        });
    }

    private void initOrder() {
        Bundle data = new Bundle();
        // The viewer counts as seller when the buyer's uid differs from the logged-in account id;
        // the flag reaches the fragment under IS_SALE.
        isSale = mOrder.getBuyer().getUid() != AccountModel.getAccountId();
        data.putSerializable("order", mOrder);
        data.putLong("orderId", orderId);
        data.putBoolean(IS_SALE, isSale);
        data.putInt(BUNDLE_ORDER_POSITION, position);

        // Shows the fragment container and removes the tip layout before the fragment is added.
        setVisibility(R.id.fl_detail);
        setGone(R.id.el_tip);

        // Only hire orders get OrderDetailFragment. Only that fragment is kept in
        // detailFragment and gets activity results forwarded.
        if (mOrder.getObjType() == Order.TYPE_HIRE) {
            detailFragment = new OrderDetailFragment();
            detailFragment.setArguments(data);
            detailFragment.setResultListener(this);
            changeFragment(R.id.fl_detail, detailFragment, null);
        } else {
            // Any other object type gets OrderOpusFragment, which is also given this activity as
            // its listener.
            OrderOpusFragment opusFragment = new OrderOpusFragment();
            opusFragment.setArguments(data);
            opusFragment.setListener(this);
            changeFragment(R.id.fl_detail, opusFragment, null);
        }
    }

    @Override
    public void finish() {
        // Only an intent reported by a fragment or a child activity is passed back; otherwise no
        // result is set before finishing.
        if (orderIntent != null)
            setResult(RESULT_OK, orderIntent);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results under request code 5 are kept and, for hire orders, forwarded to
        // detailFragment; for opus orders detailFragment stays null.
        if (resultCode == RESULT_OK && requestCode == ORDER_REQUEST_CODE) {
            orderIntent = data;
            if (detailFragment != null)
                detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onOrderResult(Intent data) {
        // Called by the fragment with the data to hand back; a later call replaces the earlier
        // intent.
        orderIntent = data;
    }
}
