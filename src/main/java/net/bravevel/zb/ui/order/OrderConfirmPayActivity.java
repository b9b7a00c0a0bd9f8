/*
 * Pays for an order from the account balance with a pay password. show() passes the order id and
 * the Order as separate extras. initData keeps the id and uses the Order only for display: a hire
 * order is titled by the hired person's name and any other order by its opus name, followed by the
 * number and the formatted price. The pay button checks that a password was typed, then sends it
 * with the id through updateOrder while a wait dialog shows. An ok result toasts success and
 * closes the screen; any other result toasts the server message and stays.
 */
package net.bravevel.zb.ui.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.api.order.UpdateOrderResult;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 支付订单：订单和应付金额，输入支付密码从余额中支付(order_update catalog 1)
 */
public class OrderConfirmPayActivity extends BaseBackActivity {
    public static final String BUNDLE_KEY_ORDER_ID = "bundle_key_order_id";
    public static final String BUNDLE_KEY_ORDER = "bundle_key_order";
    /**
     * Only this id is kept for pay(); the Order itself is not stored past initData.
     */
    private long orderId;
    private EditText etPayPwd;

    public static void show(Context context, long orderId, Order order) {
        context.startActivity(new Intent(context, OrderConfirmPayActivity.class)
                .putExtra(BUNDLE_KEY_ORDER_ID, orderId).putExtra(BUNDLE_KEY_ORDER, order));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm_pay;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        etPayPwd = findView(R.id.et_pay_pwd);
        findViewById(R.id.bt_pay).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Read directly from mBundle rather than from the Order, and this is the value pay()
        // sends.
        orderId = mBundle.getLong(BUNDLE_KEY_ORDER_ID);
        Order order = (Order) getBundleSerializable(BUNDLE_KEY_ORDER);
        // 雇佣订单显示被雇佣的人，其他显示作品
        setText(R.id.tv_order_title, order.getObjType() == Order.TYPE_HIRE
                ? order.getHire().getAuthor().getName() : order.getOpus().getName());
        setText(R.id.tv_order_no, "订单号: " + order.getOrder_no());
        setText(R.id.tv_order_price, String.format("￥%s元", ZbUtils.formatMoney(order.getOrder_price())));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_pay)
            pay();
    }

    private void pay() {
        // Not trimmed, unlike the appeal reason, so spaces are sent as part of the password; only
        // an empty field is refused.
        String payPwd = etPayPwd.getText().toString();
        if (TextUtils.isEmpty(payPwd)) {
            ToastUtils.showToast("请输入支付密码");
            return;
        }
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在支付...");
        ZbApi.updateOrder(orderId, 1, payPwd, 0, new ZbCallback<UpdateOrderResult>() {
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
                super.onFailure(request, response, e);
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(UpdateOrderResult result) {
                // On failure the screen stays open so the user can correct the password and try
                // again.
                if (result.getResult().ok()) {
                    ToastUtils.showToast("支付成功");
                    finish();
                } else {
                    ToastUtils.showToast(result.getResult().getMessage());
                }
            }
        });
    }
}
