/*
 * Lists the user's orders filtered by a status spinner and handles the per-order actions the row
 * adapter calls back into: continuing or confirming payment, messaging, confirming acceptance,
 * rating, buying again and cancelling. Payment confirmation and cancellation replace the row at
 * its list position with the order the server returns. Acceptance goes through
 * CheckAcceptPresenter, whose ICheckAccept callbacks update the row. With pending order to-dos,
 * the spinner starts on the status with the most of them, and results from the order detail screen
 * also update rows in place.
 */
package net.bravevel.zb.ui.self;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.Spinner;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.MyOrderAdapter;
import net.bravevel.zb.adapter.V2CommonAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.message.TodoBadge;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.api.order.UpdateOrderResult;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.presenter.CheckAcceptPresenter;
import net.bravevel.zb.ui.base.V2BaseHaveSpinnerListActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.hire.HireDetailActivity;
import net.bravevel.zb.ui.order.OrderConfirmPayActivity;
import net.bravevel.zb.ui.order.OrderDetailActivity;
import net.bravevel.zb.ui.order.OrderJudgeActivity;
import net.bravevel.zb.ui.order.OrderRateActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

/**
 * Function ： 我的订单
 */
public class MyOrderActivity extends V2BaseHaveSpinnerListActivity<Order> implements MyOrderAdapter.IOrderAdapter
        , CheckAcceptPresenter.ICheckAccept {
    /**
     * 打开我的订单
     */
    public static void show(Activity activity) {
        ActivityUtils.showActivity(activity, MyOrderActivity.class);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The window background colour fills a 20-pixel gap between order rows.
        listView.setDivider(getResources().getDrawable(R.color.window_background));
        listView.setDividerHeight(20);
    }

    @Override
    protected Spinner initSpinner() {
        Spinner spinner = super.initSpinner();

        // 尝试从消息待办中获取到当前应该定位到的位置
        TodoBadge badge = AppPresenter.getTodoBadge();
        // Runs only when order to-dos exist, and clears that badge so the jump happens once.
        if (badge.getOrderCount() > 0) {
            AppPresenter.clearTodoBadge(TodoBadge.TYPE_COUNT_ORDER);
            // Picks the largest to-do count. For example confirm 2, judge 5, pay 1 gives max 5,
            // which matches neither pay nor confirm, so position 0. On a tie pay wins, so pay 3
            // and confirm 3 give position 1.
            int max = Math.max(Math.max(badge.getOrderWaitConfirmCount(),
                    badge.getOrderWaitJudgeCount()), badge.getOrderWaitPayCount());
            int position;
            if (max == badge.getOrderWaitPayCount()) position = 1;
            else if (max == badge.getOrderWaitConfirmCount()) position = 2;
            else position = 0;

            // Sets status before selecting the spinner entry. Any exception is printed and dropped
            // so the screen still opens.
            try {
                switchPosition(position);
                spinner.setSelection(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return spinner;
    }

    /**
     * 切换订单状态
     */
    private void switchPosition(int position) {
        // 根据position获取相关数据
        switch (position) {
            // Positions follow R.array.my_order_type; an unlisted position keeps the current
            // status.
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
                status = Order.STATUS_COMMENTED_SELLER;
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

        // 根据position获取相关数据
        this.switchPosition(position);

        // Resets to page 0 and clears the adapter so rows from the previous filter are not mixed
        // with the new results.
        currentPage = 0;
        adapter.clear();
        requiredData();
    }

    @Override
    protected String[] getSpinnerDatas() {
        return getResources().getStringArray(R.array.my_order_type);
    }

    @Override
    protected void requiredData() {
        ZbApi.myOrderList(status, currentPage, mHttpCallBack);
    }

    /**
     * 继续支付
     */
    @Override
    public void toContinuePay(Order item) {
        OrderConfirmPayActivity.show(this, item.getId(), item);
    }

    /**
     * 确认支付
     */
    @Override
    public void toConfirmPay(final Order item, final int position) {
        // The password transformation masks the typed characters.
        AppCompatEditText editText = new AppCompatEditText(this);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setHint("输入支付密码");

        DialogHelp.getInputDialog(this, "确认支付", editText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty password only shows a toast; the dialog's button does not send
                        // a request.
                        if (editText.length() == 0) {
                            ToastUtils.showToast("请输入支付密码");
                        } else {
                            String payPwd = editText.getText().toString();


                            final ProgressDialog waitDialog = DialogHelp.getWaitDialog(MyOrderActivity.this, "正在提交...");

                            // Sends the order id, the entered password and the fixed values 1 and
                            // 0.0. The wait dialog is shown in onStart and dismissed in onFinish.
                            ZbApi.updateOrder(item.getId(), 1, payPwd, 0.0, new ZbCallback<UpdateOrderResult>() {

                                @Override
                                public void onStart(Request request) {
                                    super.onStart(request);
                                    waitDialog.show();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    waitDialog.dismiss();
                                }

                                @Override
                                public void onFailure(Request request, Response response, Exception e) {

                                    ToastUtils.showNetWorkError();
                                }

                                @Override
                                public void onSuccess(UpdateOrderResult updateOrderResult) {
                                    // A null result leaves the row unchanged without a message.
                                    if (updateOrderResult != null) {
                                        // On ok the row at position is replaced by the returned
                                        // order; otherwise the server's message is toasted.
                                        if (updateOrderResult.getResult().ok()) {
                                            getAdapter().updateItem(position, updateOrderResult.getOrder());
                                        } else {
                                            ToastUtils.showToast(updateOrderResult.getResult().getMessage());
                                        }

                                    }
                                }
                            });
                        }
                    }
                }).show();

    }

    /**
     * 发送私信
     */
    @Override
    public void toSendPrivateLetter(Order item) {
        // 打开私信
        ChatActivity.show(this, item.getHire().getAuthor().getUid(), item.getHire().getAuthor().getName());
    }

    /**
     * 确认验收
     */
    @Override
    public void toConfirmCheck(final Order item, final int position) {
        AppCompatEditText editText = new AppCompatEditText(this);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setHint("输入支付密码");

        DialogHelp.getInputDialog(this, "确认验收", editText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.length() == 0) {
                            ToastUtils.showToast("请输入支付密码");
                        } else {
                            String payPwd = editText.getText().toString();
                            // The presenter makes the request and reports back through
                            // onRequestStart, onRequestSuccess or onRequestFailed, and
                            // onRequestCompleted below.
                            checkAcceptPresenter.accept(item.getId(), payPwd, position);
                        }
                    }
                }).show();
    }

    /**
     * 评价
     */
    @Override
    public void toCmmAnother(Order item, int position) {
        // Work and service orders open the judge screen; hire orders open the rate screen with
        // their list position. Other types do nothing.
        switch (item.getObjType()) {
            case Order.TYPE_OPUS:
            case Order.TYPE_SERVICE:
                OrderJudgeActivity.show(this, item);
                break;
            case Order.TYPE_HIRE:
                OrderRateActivity.show(this, item, position);
                break;
            default:
                break;
        }
    }

    /**
     * 再次购买
     */
    @Override
    public void toBuyAgain(Order item) {
        // Opens the hire detail for the uid of the hire's author.
        HireDetailActivity.show(item.getHire().getAuthor().getUid(), this);
    }

    /**
     * 取消订单
     */
    @Override
    public void toCancel(final Order item, final int position) {
        // The cancel request is sent only after the user accepts the confirm dialog.
        DialogHelp.getConfirmDialog(this, "确认取消该订单?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                ZbApi.orderCancel(item.getId(), new ZbCallback<ResultModel<Order>>() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        // Closes the confirm dialog once the request starts. The wait dialog is
                        // kept in mWaitDialog so onFinish can dismiss it.
                        dialog.dismiss();
                        mWaitDialog = DialogHelp.getWaitDialog(MyOrderActivity.this, "正在提交...");
                        mWaitDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mWaitDialog != null) {
                            mWaitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ResultModel<Order> response, int code) {
                        super.onSuccess(response, code);
                        // On ok the row is replaced by the order in the response, so its new
                        // status shows without reloading.
                        if (response.ok()) {
                            ToastUtils.showToast(MyOrderActivity.this, "取消成功");

                            getAdapter().updateItem(position, response.getObj());
                        } else {
                            ToastUtils.showToast(MyOrderActivity.this, "取消失败");
                        }
                    }

                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                        super.onFailure(request, response, e);
                        ToastUtils.showToast(MyOrderActivity.this, "取消失败");
                    }
                });
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The detail screen returns the row position and the updated order. The -1 default and the
        // checks below skip the update when either is missing.
        if (resultCode == Activity.RESULT_OK && requestCode == OrderDetailActivity.ORDER_REQUEST_CODE) {
            int position = data.getIntExtra("bundle_order_position", -1);
            Order order = (Order) data.getSerializableExtra("bundle_order_key");
            if (position >= 0 && order != null) {
                getAdapter().updateItem(position, order);
            }
        }
    }

    @Override
    protected V2CommonAdapter<Order> createAdapter() {
        return new MyOrderAdapter(this, this);
    }

    @Override
    protected void itemClick(Order item, int position) {
        OrderDetailActivity.show(this, item.getId(), position);
    }


    @Override
    protected Type getType() {
        // The TypeToken keeps the full generic type ResultModel<List<Order>>, which a plain Class
        // object cannot express.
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

    /**
     * Shared by the cancel flow and the presenter callbacks. Each start stores a new dialog here,
     * and each completion dismisses the current one.
     */
    private ProgressDialog mWaitDialog;

    private int status;

    /**
     * Created at field initialisation with this activity as its ICheckAccept callback.
     */
    private CheckAcceptPresenter checkAcceptPresenter = new CheckAcceptPresenter(this);

    @Override
    public void onRequestSuccess(Order order, int position) {
        getAdapter().updateItem(position, order);
    }

    @Override
    public void onRequestFailed(String message) {
        // Falls back to a generic failure text when the presenter gives no message.
        ToastUtils.showToast(this, TextUtils.isEmpty(message) ? "操作失败" : message);
    }

    @Override
    public void onRequestStart() {
        mWaitDialog = DialogHelp.getWaitDialog(this, "正在提交...");
        mWaitDialog.show();
    }

    @Override
    public void onRequestCompleted() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }
}
