/*
 * Shows one purchased-work order and the actions the current user may take on it. The order
 * arrives in the argument bundle, and fillOrderInfo paints every section from mOrder.
 * handleOrderOption then labels two action buttons by whether the signed-in account is the work's
 * author (seller) and by the order state. Clicks reach onClick, and the button handlers either
 * open another screen or confirm through a dialog and call updateOrder. A successful update
 * replaces mOrder with the server's copy, repaints the screen and passes the new order and its
 * list position to the listener given through setListener.
 */
package net.bravevel.zb.ui.order.frags;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.api.order.UpdateOrderResult;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.base.BaseFragment;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.order.OrderAppealActivity;
import net.bravevel.zb.ui.order.OrderConfirmPayActivity;
import net.bravevel.zb.ui.order.OrderRateActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.SystemUtils;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 购买作品订单详情fragment
 */
public class OrderOpusFragment extends BaseFragment {

    /**
     * The order being shown. It is set from the bundle and replaced by the server's copy after
     * each successful update, so every handler reads the latest state from here.
     */
    private Order mOrder;
    /**
     * Id sent to the update API. It comes from the bundle separately from mOrder and is not
     * refreshed when mOrder is replaced.
     */
    private long orderId;
    /**
     * When false the buyer row is shown; it does not decide which action buttons appear, which
     * isSell does.
     */
    private boolean isSale;
    private boolean isChangeState;
    /**
     * List position from the bundle, echoed back unchanged in the result intent built by
     * setOrderResult.
     */
    private int position;
    /**
     * Callback of the owning detail screen's type; it receives the result intent after each
     * successful update.
     */
    private OrderDetailFragment.OnResultListener listener;

    public OrderOpusFragment() {
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after initBundle has set mOrder; if the bundle held no order, fillOrderInfo does
        // nothing.
        fillOrderInfo();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing order leaves mOrder null and the screen unfilled, while missing primitives
        // default to 0 or false.
        mOrder = (Order) bundle.getSerializable("order");
        orderId = bundle.getLong("orderId");
        isSale = bundle.getBoolean("isSale");
        position = bundle.getInt("bundle_order_position");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_opus_detail;
    }

    /**
     * 填充order数据（Item）
     */
    private void fillOrderInfo() {
        // Only mOrder itself is null-checked. Its opus, the opus author, invoice info, contact
        // info, work detail and buyer are read directly and must be present.
        if (mOrder != null) {
            setText(R.id.tv_order_price, String.format("￥%s元", ZbUtils.formatMoney(mOrder.getOrder_price())));
            setText(R.id.tv_order_state, mOrder.getState_str());
            setText(R.id.tv_order_create_time, mOrder.getCreate_time());
            setText(R.id.tv_order_num, mOrder.getOrder_no());
            setImageFromNet(R.id.iv_opus_img, mOrder.getOpus().getOpus_thumb(), R.drawable.default_error);
            setText(R.id.tv_order_state, mOrder.getState_str());
            setText(R.id.tv_opus_title, mOrder.getOpus().getName());
            String opusPrice;
            String orderPrice;
            // With a unit the work price reads per unit: a formatted price of 12.00 and the unit
            // "page" give "￥12.00/page". Without a unit it is just "￥12.00".
            String unit = mOrder.getOpus().getUnit();
            if (!TextUtils.isEmpty(unit)) {
                opusPrice = String.format("￥%s/%s", ZbUtils.fromatMoney(mOrder.getOpus().getPrice()), unit);
                orderPrice = String.format("订单金额: ￥%s[%s %s]", ZbUtils.fromatMoney(mOrder.getOrder_price()), mOrder.getCount(), unit);
            } else {
                opusPrice = String.format("￥%s", ZbUtils.fromatMoney(mOrder.getOpus().getPrice()));
                orderPrice = String.format("订单金额: ￥%s", ZbUtils.fromatMoney(mOrder.getOrder_price()));
            }
            setText(R.id.tv_opus_price, opusPrice);
            setText(R.id.tv_author, mOrder.getOpus().getAuthor().getName());

            //发票抬头
            if (!TextUtils.isEmpty(mOrder.getInvoice_info().detail))
            {
                setVisibility(R.id.ll_invoice_info);
                setText(R.id.tv_invoice_detail,String.format("发票抬头: %s", mOrder.getInvoice_info().detail));
            }
            else
            {
                setGone(R.id.ll_invoice_info);
            }

            //联系方式（联系电话，邮件）
            if (!TextUtils.isEmpty(mOrder.getContactInfo().getEmail()))
            {
                // The contact block is shown or hidden by the email alone. When the email is
                // present the phone line is filled with whatever the phone value is.
                setVisibility(R.id.ll_contact_info);
                setText(R.id.tv_contact_mobile_phone,String.format("电话号码: %s", mOrder.getContactInfo().getMobile_phone()));
                setText(R.id.tv_contact_email,String.format("电子邮箱: %s", mOrder.getContactInfo().getEmail()));
            }
            else
                setGone(R.id.ll_contact_info);

            //工作信息（工作地点，开始时间）
            if(!TextUtils.isEmpty(mOrder.getWorkDetail().getTime()))
            {
                // The start time decides the whole work block. Within it the location line is
                // hidden on its own when empty, so a time with no location shows only the time
                // line.
                setVisibility(R.id.ll_work_info);
                String location = mOrder.getWorkDetail().getLocation();
                if(!TextUtils.isEmpty(location)){
                    setText(R.id.tv_work_location,String.format("工作地点: %s",mOrder.getWorkDetail().getLocation()));
                }else{
                    setGone(R.id.tv_work_location);
                }
                setText(R.id.tv_work_time, String.format("开始时间: %s", mOrder.getWorkDetail().getTime()));
            }
            else
                setGone(R.id.ll_work_info);

            //订单操作
            handleOrderOption();

            //下载信息
            if (!TextUtils.isEmpty(mOrder.getOpus().getDownload_url())) {

                // The download button and the extraction code live in this block. An empty code
                // hides just the code line and leaves the button.
                setVisibility(R.id.ll_download_info);

                if (!TextUtils.isEmpty(mOrder.getOpus().getDownload_code()))
                    setText(R.id.tv_download_code, "提取码: " + mOrder.getOpus().getDownload_code() + "[点击复制]");
                else
                    setGone(R.id.tv_download_code);

            } else {
                setGone(R.id.ll_download_info);
            }

            //购买者信息
            if (!isSale) {
                // Shown when isSale is false; tapping this row opens a chat with the buyer.
                setVisibility(R.id.ll_buyer_info);
                setText(R.id.tv_buyer, mOrder.getBuyer().getName());
            } else
                setGone(R.id.ll_buyer_info);

            //交付方式
            if (!mOrder.getOpus().isServe()) {
                // Delivery mode shows only for works that are not services, and reads automatic or
                // seller-arranged from is_auto_deliver.
                setVisibility(R.id.tv_deliver_way);
                setText(R.id.tv_deliver_way, mOrder.getOpus().is_auto_deliver() ? "发货方式: 自动发货" : "发货方式: 商家联系发货");
            } else
                setGone(R.id.tv_deliver_way);
        }
    }

    private void handleOrderOption() {
        // The seller/buyer split here must match the one in handleFristButtonClick and
        // handleSecondButtonClick. Both sides switch on the same state, one to label a button and
        // the other to act on it.
        if (isSell())    //作者
        {
            setSellOptionButton();
        } else   //买家
        {
            setOrderOptionButton();
        }
    }

    /**
     * 设置买家订单操作按钮
     */
    private void setOrderOptionButton() {
        // Both buttons start visible. A created order gives the buyer continue-payment and cancel,
        // and a traded one gives rate and appeal; any other state outside the four listed hides
        // both buttons.
        boolean isShowOrderNormal = true;
        boolean isShowOrderOther = true;
        String orderNormalOption = "";
        String orderOtherOption = "";
        switch (mOrder.getState()) {
            case Order.STATUS_CREATED: //待付款
                orderNormalOption = "继续支付";
                orderOtherOption = "取消";
                break;
            case Order.STATUS_COMPLETED_PAIED:  //待交易完成
                orderNormalOption = "交易完成";
                orderOtherOption = "取消";
                break;
            case Order.STATUS_COMPLETED_DELIVERED:
                orderNormalOption = "交易完成";
                orderOtherOption = "申诉";
                break;
            case Order.STATUS_COMPLETE_TRADED:
                orderNormalOption = "评价";
                orderOtherOption = "申诉";
                break;
            default:
                isShowOrderNormal = false;
                isShowOrderOther = false;
                break;
        }

        if (isShowOrderNormal) {
            setText(R.id.bt_order_normal_option, orderNormalOption);
            setVisibility(R.id.bt_order_normal_option);
        } else setGone(R.id.bt_order_normal_option);

        if (isShowOrderOther) {
            setText(R.id.bt_order_other_option, orderOtherOption);
            setVisibility(R.id.bt_order_other_option);
        } else setGone(R.id.bt_order_other_option);
    }

    /**
     * 设置卖家订单操作按钮
     */
    private void setSellOptionButton() {
        // A created order offers the seller only a price change, a paid order offers accept and
        // refund, and a delivered order offers only refund. Any other state hides both buttons.
        boolean isShowOrderNormal = true;
        boolean isShowOrderOther = true;
        String orderNormalOption = "";
        String orderOtherOption = "";
        switch (mOrder.getState()) {
            case Order.STATUS_CREATED:
                orderNormalOption = "修改价格";
                isShowOrderOther = false;
                break;
            case Order.STATUS_COMPLETED_PAIED:
                orderNormalOption = "接受";
                orderOtherOption = "退款";
                break;
            case Order.STATUS_COMPLETED_DELIVERED:
                isShowOrderNormal = false;
                orderOtherOption = "退款";
                isShowOrderOther = true;
                break;
            default:
                isShowOrderNormal = false;
                isShowOrderOther = false;
                break;
        }

        if (isShowOrderNormal) {
            setText(R.id.bt_order_normal_option, orderNormalOption);
            setVisibility(R.id.bt_order_normal_option);
        } else setGone(R.id.bt_order_normal_option);

        if (isShowOrderOther) {
            setText(R.id.bt_order_other_option, orderOtherOption);
            setVisibility(R.id.bt_order_other_option);
        } else setGone(R.id.bt_order_other_option);
    }


    @OnClick({R.id.bt_order_normal_option, R.id.bt_order_other_option,
            R.id.bt_to_download, R.id.tv_download_code, R.id.ll_author_info, R.id.ll_buyer_info,
            R.id.iv_opus_img, R.id.tv_opus_title, R.id.tv_opus_lay})
    @Override
    public void onClick(View v) {
        // The base handler runs first, then the view id picks the action. The image, title and
        // layout views share one case that opens the work's detail page by opus id.
        super.onClick(v);
        switch (v.getId()) {
            //跳转至作品详情
            case R.id.iv_opus_img:
            case R.id.tv_opus_title:
            case R.id.tv_opus_lay:
                OpusDetailActivity.show(getActivity(), mOrder.getOpus().getId());
                break;
            //和作者聊天
            case R.id.ll_author_info: {
                User user = mOrder.getOpus().getAuthor();
                if (user != null) {
                    ChatActivity.show(getActivity(), user.getUid(), user.getName());
                }
                break;
            }
            //和买家聊天
            case R.id.ll_buyer_info: {
                User user = mOrder.getBuyer();
                if (user != null) {
                    ChatActivity.show(getActivity(), user.getUid(), user.getName());
                }
                break;
            }
            //下载
            case R.id.bt_to_download:
                SystemUtils.openBrowse(getActivity(), mOrder.getOpus().getDownload_url());
                break;
            //复制提取码
            case R.id.tv_download_code:
                // Copies only the raw code, without the label and copy hint shown on screen.
                SystemUtils.copyText(getActivity(), mOrder.getOpus().getDownload_code());
                break;
            //普通操作按钮 支付，收货等等
            case R.id.bt_order_normal_option:
                handleFristButtonClick();
                break;
            //其他操作按钮  取消订单，申述
            case R.id.bt_order_other_option:
                handleSecondButtonClick();
                break;
        }
    }

    /**
     * 处理第一个操作按钮点击事件
     */
    private void handleFristButtonClick() {
        // Uses the same isSell test as handleOrderOption, so the action taken matches the label
        // the button shows.
        if (isSell())
            handleSellFristButtonClick();
        else
            handleNormalOrderFristButtonClick();
    }

    /**
     * 处理买家第一个订单按钮点击事件
     */
    private void handleNormalOrderFristButtonClick() {
        // Created orders open the payment screen. Paid or delivered orders ask for the pay
        // password to confirm completion, and traded orders open the rating screen with -1 as its
        // third argument.
        switch (mOrder.getState()) {
            case Order.STATUS_CREATED: //待付款
                OrderConfirmPayActivity.show(getActivity(), mOrder.getId(), mOrder);
                break;
            case Order.STATUS_COMPLETED_PAIED:  //待交易完成
            case Order.STATUS_COMPLETED_DELIVERED:
                confirmOrderComplete();
                break;
            case Order.STATUS_COMPLETE_TRADED:  //评价
                OrderRateActivity.show(getActivity(), mOrder, -1);
                break;
        }
    }

    /**
     * 确认交易完成
     */
    private void confirmOrderComplete() {
        // The password field is built in code and handed to the input dialog. An empty entry only
        // shows a toast; any text is sent as-is with catalog 1 and a price of 0.
        final AppCompatEditText editText = new AppCompatEditText(getActivity());
        // The transformation method masks the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setHint("输入支付密码");
        DialogHelp.getInputDialog(getActivity(), editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editText.length() == 0) {
                    ToastUtils.showToast("请输入支付密码");
                } else {
                    String payPwd = editText.getText().toString();
                    updateOrder(1, payPwd, 0);
                }
            }
        }).show();
    }

    /**
     * 处理卖家第一个订单按钮点击事件
     */
    private void handleSellFristButtonClick() {
        switch (mOrder.getState()) {
            case Order.STATUS_CREATED:    //待付款
                // The number input type limits entry to digits, so the text parses as a whole
                // amount; "25" becomes 25.0 and is sent with catalog 3 and an empty password.
                final AppCompatEditText editText = new AppCompatEditText(getActivity());
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setHint("输入新的支付价格(元)");
                DialogHelp.getInputDialog(getActivity(), editText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.length() == 0) {
                            ToastUtils.showToast("请输入新的支付价格");
                        } else {
                            String newPrice = editText.getText().toString();
                            updateOrder(3, "", Double.valueOf(newPrice));
                        }
                    }
                }).show();
                break;
            case Order.STATUS_COMPLETED_PAIED:  //待交易完成
                // Only the positive button's listener is supplied, and it sends catalog 4 with no
                // password or price.
                DialogHelp.getConfirmDialog(getActivity(), "将订单设置为发货状态？如果还未发货，请尽快将作品发送给购买者", "是的", "不是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(4, "", 0);
                    }
                }).show();
                break;
        }

    }

    /**
     * 处理第二个操作按钮点击事件
     */
    private void handleSecondButtonClick() {
        if (isSell())
            handleSellSecondButtonClick();
        else
            handleNormalOrderSecondButtonClick();
    }

    /**
     * 处理买家第二个订单按钮点击事件
     */
    private void handleNormalOrderSecondButtonClick() {
        // Created or paid orders can be cancelled after confirmation with catalog 2; delivered or
        // traded orders go to the appeal screen instead.
        switch (mOrder.getState()) {
            case Order.STATUS_CREATED:  //待付款
            case Order.STATUS_COMPLETED_PAIED:  //待交易完成
                DialogHelp.getConfirmDialog(getActivity(), "确定取消该订单?", "是的", "再考虑一下", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(2, "", 0);
                    }
                }).show();
                break;
            case Order.STATUS_COMPLETED_DELIVERED:
            case Order.STATUS_COMPLETE_TRADED:
                OrderAppealActivity.show(getActivity(), mOrder);   //跳转至申述
                break;
        }
    }

    /**
     * 处理卖家第二个订单按钮点击事件
     */
    private void handleSellSecondButtonClick() {
        // No state check happens here. The button is only visible when setSellOptionButton showed
        // it, which is for paid or delivered orders, and confirming sends catalog 5.
        DialogHelp.getConfirmDialog(getActivity(), "确定退款？退款之后订单将被取消，钱额将从你的冻结余额中退还到用户账户上。", "是", "不是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateOrder(5, "", 0);
            }
        }).show();
    }

    /**
     * 更新订单
     *
     * @param catalog  操作类别
     * @param payPwd   支付密码
     * @param newPrice 新的订单支付价格
     */
    public void updateOrder(int catalog, String payPwd, double newPrice) {
        // A new wait dialog is made for each call. It is shown when the request starts and
        // dismissed in onFinish.
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(getActivity(), "正在提交...");

        // orderId, not mOrder.getId(), identifies the order. payPwd and newPrice are only filled
        // for some catalogs and go out as empty or 0 otherwise.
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
                // Any failure shows the generic network toast and leaves mOrder and the screen
                // unchanged.
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(UpdateOrderResult updateOrderResult) {
                // A null result is ignored, and a result that is not ok shows the server message
                // and keeps the old order. On ok the returned order replaces mOrder before
                // repainting, so buttons and labels follow the new state, and only then is the
                // listener told.
                if (updateOrderResult != null) {
                    if (updateOrderResult.getResult().ok()) {
                        mOrder = updateOrderResult.getOrder();
                        fillOrderInfo();  //重新填充
                        setOrderResult();
                    } else {
                        ToastUtils.showToast(updateOrderResult.getResult().getMessage());
                    }
                }
            }
        });
    }

    /**
     * 判断当前用户是否是卖家
     */
    private boolean isSell() {
        // The user counts as the seller when the signed-in account id equals the work author's
        // uid; any other id gets the buyer branches.
        long uid = AccountModel.getAccountId();
        return uid == mOrder.getOpus().getAuthor().getUid();
    }

    private void setOrderResult() {
        // The flag is set just before the check, so each call builds the intent. It carries the
        // updated order under bundle_order_key and the position received in initBundle.
        isChangeState = true;
        if (isChangeState) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_order_key", mOrder);
            bundle.putInt("bundle_order_position", position);
            intent.putExtras(bundle);
            listener.onOrderResult(intent);
        }
    }

    public void setListener(OrderDetailFragment.OnResultListener listener) {
        // Must be called before any update succeeds, since setOrderResult calls the listener
        // directly.
        this.listener = listener;
    }
}
