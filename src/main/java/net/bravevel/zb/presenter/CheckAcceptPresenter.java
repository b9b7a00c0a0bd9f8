/*
 * Sends an order's acceptance or rejection to the server and reports each request's lifecycle back
 * to an ICheckAccept view. Both actions build a fresh callback from one factory, which carries the
 * list position so that a success can be matched to the row that started it. Start and finish are
 * always forwarded. Success is forwarded only when the result reports ok, and any other outcome
 * becomes a failure carrying the server message or null.
 */
package net.bravevel.zb.presenter;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.order.Order;

/**
 * 验收Presenter
 */
public class CheckAcceptPresenter {

    private ICheckAccept mView;
    private CallbackFactory callbackFactory;

    public CheckAcceptPresenter(ICheckAccept view) {
        mView = view;
        init();
    }

    private void init() {
        // Each call makes a new callback, so requests started for different rows keep their own
        // position.
        callbackFactory = new CallbackFactory() {
            @Override
            public ZbCallback<ResultModel<Order>> call(final int position) {
                return new ZbCallback<ResultModel<Order>>() {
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
                        // A null body gives a null message, the same as a network failure, so the
                        // view can't tell the two apart by message.
                        if (response != null && response.ok())
                            mView.onRequestSuccess(response.getObj(), position);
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
        };
    }

    public void accept(long oid, String payPwd, int position) {
        ZbApi.orderAcceptance(oid, payPwd, callbackFactory.call(position));
    }

    public void reject(long oid, String reason, int position) {
        ZbApi.orderRejectCheck(oid, reason, callbackFactory.call(position));
    }

    public interface CallbackFactory {
        ZbCallback<ResultModel<Order>> call(int position);
    }

    public interface ICheckAccept {
        void onRequestStart();

        void onRequestFailed(String message);

        void onRequestSuccess(Order model, int position);

        void onRequestCompleted();
    }
}
