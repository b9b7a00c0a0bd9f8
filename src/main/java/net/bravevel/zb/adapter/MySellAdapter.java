/*
 * Binds seller-side order rows, choosing a hire layout or an opus/service layout by order type,
 * then deciding from the order state which status text, countdown and action button to show.
 * Button clicks open input or confirm dialogs that call ZbApi. Request callbacks show a wait
 * dialog while the call runs. On success they replace the row through updateItem at the position
 * captured when the row was bound, and updateItem only does so when the order id there still
 * matches.
 */
package net.bravevel.zb.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.MessageFormat;

import net.bravevel.common.utils.DateUtil;
import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.hire.HireOrder;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.api.order.UpdateOrderResult;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.order.OrderRateActivity;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 订单Adapter(卖家)
 */
public class MySellAdapter extends V2CommonAdapter<Order> {
    /**
     * Action codes that the hire row's click listener captures; 0 (no code) means the button does
     * nothing.
     */
    private final int OPT_CHANGE_PRICE = 1;//改价
    private final int OPT_HANDEL = 2;//接单
    private final int OPT_RST_APT = 3;//申请验收
    private final int OPT_JUDGE = 4;//评价


    public MySellAdapter(Callback callback) {
        super(callback);
    }


    @Override
    protected void convert(final V2ViewHolder holder, final Order item, final int position) {
        // The layout was picked by getLayoutId for this item, so its value decides the binder;
        // item_list_empty falls to default and nothing is bound.
        switch (holder.getLayoutId()) {
            case R.layout.item_list_order:
                convertOther(holder, item, position);
                break;

            case R.layout.item_list_sell_hire:
                convertHire(holder, item, position);
                break;
            default:

                break;
        }
    }

    /**
     * Expects a hire-type order with a non-null buyer and hire record, since both are read
     * directly; the buyer also feeds the chat button.
     */
    private void convertHire(final V2ViewHolder holder, final Order item, final int position) {
        final User user = item.getBuyer();


        holder.setImageForNet(R.id.img_avatar, user.getPortrait());
        holder.setText(R.id.txt_name, user.getName());

        holder.setText(R.id.txt_time, DateUtils.getDateFormatString(DateUtils.YYYY_MM_DD_HH_MM, item.getCreate_time()));

        final HireOrder hire = item.getHire();

        holder.setText(R.id.txt_start_date, "预约工作日期: " + DateUtils.YYYY_MM_DD.format(hire.getStartDate()));

        holder.setText(R.id.txt_price, String.format("￥%s元", ZbUtils.fromatMoney(item.getOrder_price())));
        holder.setText(R.id.txt_order_time, MessageFormat.format("预约时长: {0}天{1}小时", hire.getOrderTimeDay(), hire.getOrderTimeHour()));
        holder.setText(R.id.txt_work_place, "工作地点: " + hire.getWorkPlace());


        // Stays 0 for cancelled, rated and unknown states; in those states the main button is
        // hidden, so the click handler is never attached. The button and the countdown are shown
        // first because the view may be recycled from a row that hid them.
        int opt = 0;//默认不操作
        holder.setVisibility(R.id.btn_main);
        holder.setVisibility(R.id.txt_surplus_time);
        switch (item.getState()) {
            case Order.STATUS_FAILURE:
            case Order.STATUS_SYSTEM_CANCEL:
            case Order.STATUS_USER_CANCEL:
                holder.setGone(R.id.btn_main);
                holder.setGone(R.id.txt_surplus_time);
                holder.setText(R.id.txt_status, "已取消");
                break;

            case Order.STATUS_CREATED://改价
                holder.setText(R.id.btn_main, "修改订单价格");
                opt = OPT_CHANGE_PRICE;
                holder.setText(R.id.txt_status, "等待对方支付");
                holder.setGone(R.id.txt_surplus_time);
                break;

            case Order.STATUS_COMPLETED_PAIED://接单
                holder.setText(R.id.btn_main, "确认接单");
                opt = OPT_HANDEL;
                holder.setText(R.id.txt_status, "请在24小时内确认订单，否则系统将自动退款");
                // The countdown starts from the pay time, which is converted with
                // DateUtils.toDate, and is measured against mCallback.getSystemTime().
                holder.setText(R.id.txt_surplus_time, String.format("自动退款剩余时间：%s", DateUtil.getDateDiff(DateUtils.toDate(item.getPayAt()), mCallback.getSystemTime(), 1)));
                break;

            case Order.STATUS_COMPLETED_DELIVERED://申请验收
                opt = OPT_RST_APT;
                holder.setText(R.id.btn_main, "申请验收");
                // The button is enabled only while the acceptance log state is -99 (in progress)
                // or -1 (rejected), so the seller can submit or resubmit. For 0 (waiting) or 1
                // (passed) it is disabled, e.g. state 0 gives enabled = false. Any other value
                // also disables it and sets neither text below.
                holder.setEnabled(R.id.btn_main, hire.getOrderLogState() == -99 || hire.getOrderLogState() == -1);
                // Reads the same hire record as hire above.
                switch (item.getHire().getOrderLogState()) {
                    case -1://拒绝
                        holder.setText(R.id.txt_status, "已拒绝, 等待重新提交验收");
                        holder.setText(R.id.txt_surplus_time, "请认真对待，如果最后评价过低，将拉入黑名单");
                        break;

                    case 0://等待验收通过
                        holder.setText(R.id.txt_status, "已申请验收, 等待验收通过");
                        // The countdown is left empty when no request date is known.
                        if (item.getHire().getRequestAcceptanceDate() != null)
                            holder.setText(R.id.txt_surplus_time, String.format("自动验收剩余时间: %s", DateUtil.getDateDiff(item.getHire().getRequestAcceptanceDate(), mCallback.getSystemTime(), 30)));
                        else
                            holder.setText(R.id.txt_surplus_time, "");
                        break;

                    case 1://验收通过
                        holder.setText(R.id.txt_status, "验收已通过");
                        holder.setText(R.id.txt_surplus_time, "验收已通过");
                        break;

                    case -99:
                        holder.setText(R.id.txt_status, "订单执行中，申请完工后将解冻资金");
                        holder.setText(R.id.txt_surplus_time, "请认真对待，如果最后评价过低，将拉入黑名单");
                        break;
                }
                break;


            case Order.STATUS_COMPLETE_TRADED://评价
            case Order.STATUS_COMMENTED_SELLER:
                holder.setText(R.id.btn_main, "评价对方");
                opt = OPT_JUDGE;
                holder.setText(R.id.txt_status, "已确认完工，本交易已结束，请评价对方或超过15天，系统自动好评");
                // The 15 passed to getDateDiff matches the 15-day automatic rating window stated
                // in the status text, counted from the completion time.
                holder.setText(R.id.txt_surplus_time, String.format("自动好评剩余时间：%s", DateUtil.getDateDiff(item.getCompleteTime(), mCallback.getSystemTime(), 15)));
                break;

            case Order.STATUS_COMMENTED_BOTH://已评价
                holder.setGone(R.id.btn_main);
                holder.setGone(R.id.txt_surplus_time);
                holder.setText(R.id.txt_status, "已评价");
                break;

            default:
                holder.setGone(R.id.btn_main);
                break;
        }

        // The delivered case already set the enabled flag. Every other state re-enables the button
        // because a recycled row may still carry the disabled flag from a delivered order.
        if (item.getState() != Order.STATUS_COMPLETED_DELIVERED) {
            holder.setEnabled(R.id.btn_main);
        }
        if (holder.isVisibility(R.id.btn_main)) {
            // Copied into a final local so the anonymous listener can capture it.
            final int finalOpt = opt;
            holder.setOnClick(R.id.btn_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; updateItem later checks the
                    // order id before replacing the row.
                    switch (finalOpt) {
                        case OPT_CHANGE_PRICE://改价
                            optModifyOrderPrice(item.getId(), position);
                            break;

                        case OPT_HANDEL://接单
                            optModifyOrderHandle(item.getId(), position);
                            break;

                        case OPT_RST_APT://申请验收
                            optModifyOrderRequestAcceptance(item.getId(), position);
                            break;

                        case OPT_JUDGE://评价
                            // Rating opens a screen instead of calling the API, passing the order
                            // and its position.
                            OrderRateActivity.show(mCallback.getContext(), item, position);
                            break;
                    }
                }
            });
        }


        // Wired in every state, opening a chat with the buyer by uid and real name.
        holder.setOnClick(R.id.btn_chat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.show(mCallback.getContext(), user.getUid(), user.getRealName());
            }
        });
    }


    /**
     * Binds an opus or service order. It expects an opus with an author, whose portrait and name
     * fill the header, while the server's state string fills the status.
     */
    private void convertOther(final V2ViewHolder holder, final Order item, final int position) {
        holder.setPortrait(R.id.iv_portrait, item.getOpus().getAuthor().getPortrait());
        holder.setText(R.id.tv_author, item.getOpus().getAuthor().getName());
        holder.setText(R.id.tv_order_state, item.getState_str());
        holder.setText(R.id.tv_opus_title, item.getOpus().getName());
        holder.setText(R.id.txt_time, DateUtils.getDateFormatString(DateUtils.YYYY_MM_DD_HH_MM, item.getCreate_time()));

        // The count line appears only with a unit, e.g. count 2 and unit "件" show "购买: 2件";
        // otherwise it is hidden.
        String opusUnit = item.getOpus().getUnit();
        if (!TextUtils.isEmpty(opusUnit)) {
            holder.setText(R.id.tv_order_count, String.format("购买: %s%s", item.getCount(), opusUnit));
            holder.setVisibility(R.id.tv_order_count);
        } else {
            holder.setGone(R.id.tv_order_count);
        }
        holder.setText(R.id.tv_opus_price, String.format("单价: ￥%s元", ZbUtils.fromatMoney(item.getOpus().getPrice())));
        holder.setText(R.id.tv_order_price, String.format("￥%s元", ZbUtils.fromatMoney(item.getOrder_price())));

        // Hidden first so a recycled row starts clean; it is shown again only for created, paid
        // and delivered orders.
        holder.setGone(R.id.bt_order_option);
        String buttonBtnStr = "";
        boolean isShow = true;
        switch (item.getState()) {
            case Order.STATUS_CREATED:
                buttonBtnStr = "修改价格";
                break;
            case Order.STATUS_COMPLETED_PAIED:
                buttonBtnStr = "接受订单";
                break;
            case Order.STATUS_COMPLETED_DELIVERED:
                buttonBtnStr = "退款";
                break;
            case Order.STATUS_COMMENTED_SELLER:
            case Order.STATUS_COMPLETE_TRADED:
            case Order.STATUS_COMMENTED_BUYER:
            case Order.STATUS_COMMENTED_BOTH:
            case Order.STATUS_SYSTEM_CANCEL:
            case Order.STATUS_USER_CANCEL:
            case Order.STATUS_FAILURE:
            default:
                isShow = false;
                break;
        }
        if (isShow) {
            holder.setButtonText(R.id.bt_order_option, buttonBtnStr);
            holder.setVisibility(R.id.bt_order_option);
        }

        // Always attached, but the switch reads the bound order's state at click time. States
        // without a case do nothing, and for them the button is hidden anyway.
        holder.setOnClick(R.id.bt_order_option, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = mCallback.getContext();
                switch (item.getState()) {
                    case Order.STATUS_CREATED:
                        final AppCompatEditText editText = new AppCompatEditText(context);
                        // The number input type takes digits, so e.g. "120" becomes 120.0 below.
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        editText.setHint("输入新的支付价格(元)");
                        DialogHelp.getInputDialog(context, "修改订单价格", editText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                if (editText.length() == 0)
                                    ToastUtils.showToast("请输入新的支付价格");
                                else {
                                    String newPrice = editText.getText().toString();

                                    // Catalog code 3 asks the server to change the price; the pay
                                    // password is sent empty.
                                    optUpdateOrder(item.getId(), 3, "", Double.valueOf(newPrice), position);
                                }
                            }
                        }).show();
                        break;
                    case Order.STATUS_COMPLETED_PAIED:
                        DialogHelp.getConfirmDialog(context, "将订单设置为发货状态？如果还未发货，请尽快将作品发送给购买者", "是的", "不是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                // Catalog 4 marks the order delivered; the price argument is 0.00
                                // because no new price applies.
                                optUpdateOrder(item.getId(), 4, "", 0.00, position);
                            }
                        }).show();
                        break;
                    case Order.STATUS_COMPLETED_DELIVERED:
                        DialogHelp.getConfirmDialog(context, "确定退款？退款之后订单将被取消，钱额将从你的冻结余额中退还到用户账户上。", "是", "不是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                // Catalog 5 refunds the order, and per the prompt the order is
                                // then cancelled.
                                optUpdateOrder(item.getId(), 5, "", 0.00, position);
                            }
                        }).show();
                        break;
                }
            }
        });
    }


    /**
     * Sends an order update for opus/service rows. The wait dialog is created before the request,
     * shown in onStart and dismissed in onFinish. A null result is ignored. A result that is not
     * ok shows its message, and an ok one replaces the row with the returned order.
     */
    public void optUpdateOrder(long orderId, int catalog, String payPwd, double newPrice, final int position) {
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(mCallback.getContext(), "正在提交...");

        ZbApi.updateOrder(orderId, catalog, payPwd, newPrice, new ZbCallback<UpdateOrderResult>() {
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
                if (updateOrderResult != null) {
                    if (updateOrderResult.getResult().ok()) {
                        // Goes through this class's updateItem, which skips the update if the row
                        // at position now holds another order.
                        MySellAdapter.this.updateItem(position, updateOrderResult.getOrder());
                    } else {
                        ToastUtils.showToast(updateOrderResult.getResult().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Changes a hire order's price. An empty field only shows a toast. A parse failure, or any
     * exception thrown while starting the call, is caught and reported as an invalid price.
     */
    public void optModifyOrderPrice(final long orderId, final int position) {
        final Context context = mCallback.getContext();
        final AppCompatEditText editText = new AppCompatEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("输入新的支付价格(元)");
        DialogHelp.getInputDialog(context, "修改订单价格", editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editText.length() == 0)
                    ToastUtils.showToast("请输入新的支付价格(元)");
                else {
                    try {
                        double newPrice = Double.valueOf(editText.getText().toString());
                        ZbApi.modifyOrderPrice(orderId, newPrice, new HttpCallback(MySellAdapter.this, "正在提交...", position));
                    } catch (Exception e) {
                        ToastUtils.showToast("订单价格不合法");
                    }
                }
            }
        }).show();
    }

    /**
     * Requests acceptance of a hire order. A non-empty note is required and is sent as typed; the
     * shared HttpCallback refreshes the row.
     */
    public void optModifyOrderRequestAcceptance(final long orderId, final int position) {
        final Context context = mCallback.getContext();
        final AppCompatEditText editText = new AppCompatEditText(context);
        editText.setHint("输入验收说明");
        DialogHelp.getInputDialog(context, "确认验收", editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editText.length() == 0)
                    ToastUtils.showToast("输入验收说明不能为空");
                else {
                    try {
                        ZbApi.orderRequestAcceptance(orderId, editText.getText().toString(), new HttpCallback(MySellAdapter.this, "正在提交...", position));
                    } catch (Exception e) {
                        ToastUtils.showToast("申请验收失败");
                    }
                }
            }
        }).show();
    }

    /**
     * Accepts a paid hire order after confirmation by sending the "confirm" action; an exception
     * thrown while starting the call shows a failure toast.
     */
    public void optModifyOrderHandle(final long orderId, final int position) {
        final Context context = mCallback.getContext();
        DialogHelp.getConfirmDialog(context, "是否确认接单?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface v, int which) {
                try {
                    ZbApi.orderHandle(orderId, "confirm", new HttpCallback(MySellAdapter.this, "正在提交...", position));
                } catch (Exception e) {
                    ToastUtils.showToast("操作失败!");
                }
            }
        }).show();
    }



    /**
     * Opus and service orders share the generic order layout and hire orders use the seller hire
     * layout. Any other type maps to the empty layout, which convert leaves unbound.
     */
    @Override
    protected int getLayoutId(int position, Order item) {
        int layoutId;
        switch (item.getObjType()) {
            case Order.TYPE_OPUS:
            case Order.TYPE_SERVICE:
                layoutId = R.layout.item_list_order;
                break;

            case Order.TYPE_HIRE:
                layoutId = R.layout.item_list_sell_hire;
                break;

            default:
                layoutId = R.layout.item_list_empty;
                break;
        }
        return layoutId;
    }

    /**
     * Replaces the row only when location is in range and the order there has the same id. A
     * position captured before the list changed, e.g. after a refresh during a request, then
     * leaves other rows untouched.
     */
    @Override
    public void updateItem(int location, Order item) {
        if (location >= 0 && location < getCount()) {
            Order order = getItem(location);
            if (order != null && order.getId() == item.getId())
                super.updateItem(location, item);
        }
    }

    /**
     * One instance serves one request; it keeps the row position and a wait dialog built in the
     * constructor. onFinish clears the adapter reference, so onSuccess must be delivered before
     * onFinish for the row to update.
     */
    static class HttpCallback extends ZbCallback<ResultModel<Order>> {
        private int position;
        private ProgressDialog waitDialog;
        private V2CommonAdapter<Order> adapter;

        public HttpCallback(V2CommonAdapter<Order> adapter, String message, int position) {
            this.adapter = adapter;
            this.position = position;
            // The dialog is built from the adapter's context while the adapter is still
            // referenced.
            Context context = adapter.mCallback.getContext();
            this.waitDialog = DialogHelp.getWaitDialog(context, message);
        }

        @Override
        public void onStart(Request request) {
            super.onStart(request);
            waitDialog.show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            waitDialog.dismiss();
            adapter = null;
        }

        @Override
        public void onFailure(Request request, Response response, Exception e) {
            ToastUtils.showNetWorkError();
        }

        @Override
        public void onSuccess(ResultModel<Order> resultModel) {
            if (resultModel != null) {
                if (resultModel.ok()) {
                    // The returned order replaces the row only through the id check in updateItem.
                    adapter.updateItem(position, resultModel.getObj());
                } else {
                    ToastUtils.showToast(resultModel.getMessage());
                }
            }
        }
    }

}
