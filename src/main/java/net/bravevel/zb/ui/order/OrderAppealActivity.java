/*
 * Lets a user appeal an order by entering a reason. show() puts the Order into the intent, and
 * initData reads it back to show the order's opus name and number. The done button runs appeal(),
 * which checks the reason, then posts it with the order id while a wait dialog is up.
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
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 订单申诉：填写理由提交(orderAppeal)
 */
public class OrderAppealActivity extends BaseBackActivity {
    public static final String BUNDLE_KEY_ORDER = "bundle_key_order";
    private Order order;
    private EditText etReason;

    /**
     * Order goes into the extras as a Serializable under BUNDLE_KEY_ORDER, the same key initData
     * reads it back from.
     */
    public static void show(Context context, Order order) {
        context.startActivity(new Intent(context, OrderAppealActivity.class).putExtra(BUNDLE_KEY_ORDER, order));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_appeal;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        etReason = findView(R.id.et_reason);
        findViewById(R.id.bt_done).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        order = (Order) getBundleSerializable(BUNDLE_KEY_ORDER);
        setText(R.id.tv_order_title, order.getOpus().getName());
        setText(R.id.tv_order_no, "订单号: " + order.getOrder_no());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_done)
            appeal();
    }

    private void appeal() {
        // Trimmed, so a reason of only spaces counts as empty and is refused before any request is
        // made.
        String reason = etReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("请填写申诉理由");
            return;
        }
        // The dialog is only created here; onStart shows it and onFinish dismisses it, so it stays
        // up while the request is open.
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在提交...");
        ZbApi.orderAppeal(order.getId(), reason, new ZbCallback<ResultBean>() {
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
            public void onSuccess(ResultBean bean) {
                // The server's message is toasted on every reply, ok or not; only an ok result
                // closes the screen.
                ToastUtils.showToast(bean.getResult().getMessage());
                if (bean.getResult().ok())
                    finish();
            }
        });
    }
}
