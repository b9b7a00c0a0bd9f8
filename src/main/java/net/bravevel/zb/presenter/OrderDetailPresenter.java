/*
 * Runs the order actions on an order detail screen: acceptance, rejecting a check, requesting
 * acceptance, confirming, denying, cancelling and changing the price. All of them go through one
 * callback built at construction. That callback forwards start and finish to the view and passes
 * the whole ResultModel on an ok result. Otherwise it reports a failure with the server message or
 * null.
 */
package net.bravevel.zb.presenter;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.order.Order;

/**
 * 订单详情操作Presenter
 */
public class OrderDetailPresenter {
    private IOrderDetailAction mView;

    public OrderDetailPresenter(IOrderDetailAction view) {
        mView = view;
        init();
    }

    /**
     * One instance serves every action, so a result carries no sign of which action started it.
     */
    private ZbCallback<ResultModel<Order>> callBack;

    private void init() {
        callBack = new ZbCallback<ResultModel<Order>>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                mView.onRequestStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.onRequestCompleted();
            }

            @Override
            public void onSuccess(ResultModel<Order> response) {
                super.onSuccess(response);
                if (response != null && response.ok())
                    mView.onRequestSuccess(response);
                else
                    mView.onRequestFailed(response == null ? null : response.getMessage());
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                mView.onRequestFailed(null);
            }
        };
    }

    public void acceptance(long orderId, String payPwd) {
        ZbApi.orderAcceptance(orderId, payPwd, callBack);
    }

    public void rejectCheck(long orderId, String reason) {
        ZbApi.orderRejectCheck(orderId, reason, callBack);
    }

    public void requestAcceptance(long orderId, String reason) {
        ZbApi.orderRequestAcceptance(orderId, reason, callBack);
    }

    public void confirmOrder(long orderId) {
        // Confirm and deny use the same endpoint and differ only by the "confirm" or "deny" action
        // string.
        ZbApi.orderHandle(orderId, "confirm", callBack);
    }

    public void orderDeny(long orderId) {
        ZbApi.orderHandle(orderId, "deny", callBack);
    }

    public void orderCancel(long orderId) {
        ZbApi.orderCancel(orderId, callBack);
    }

    public void modifyOrderPrice(long orderId, double price) {
        ZbApi.modifyOrderPrice(orderId, price, callBack);
    }


    public interface IOrderDetailAction {
        void onRequestStart();

        void onRequestFailed(String message);

        /**
         * The full ResultModel is passed, not just the order inside it.
         */
        void onRequestSuccess(ResultModel<Order> model);

        void onRequestCompleted();
    }
}
