package net.bravevel.zb.ui.order;

import android.content.Context;
import android.content.Intent;

import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class OrderConfirmPayActivity extends BaseBackActivity {
    public static void show(Context context, long orderId, Order order) {
        context.startActivity(new Intent(context, OrderConfirmPayActivity.class)
                .putExtra("bundle_key_order_id", orderId).putExtra("bundle_key_order", order));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm_pay;
    }
}
