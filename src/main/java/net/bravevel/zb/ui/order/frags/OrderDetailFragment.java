/*
 * Shows one order's details and drives its workflow for either the seller side or the buyer side,
 * chosen by the isSale flag read from the bundle. initOrder fills the text views and sets the
 * labels, visibility and enabled state of the two action buttons from the order state. onClick
 * routes each tap, and the refuse and accept buttons go through state switches to confirmation or
 * input dialogs or to other screens. Confirmed dialogs call the presenter, whose callbacks toggle
 * a wait dialog and, on success, replace the order, redraw and pass it with its list position to
 * the result listener.
 */
package net.bravevel.zb.ui.order.frags;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.presenter.OrderDetailPresenter;
import net.bravevel.zb.ui.base.BaseFragment;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.hire.HireDetailActivity;
import net.bravevel.zb.ui.order.OrderConfirmPayActivity;
import net.bravevel.zb.ui.order.OrderRateActivity;
import net.bravevel.zb.ui.user.UserDetailActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's view callback and as the EasyPermissions callback receiver, which is
 * reached through onRequestPermissionsResult.
 */
public class OrderDetailFragment extends BaseFragment implements OrderDetailPresenter.IOrderDetailAction, EasyPermissions.PermissionCallbacks {

    /**
     * Bound and given a debounced click listener by the view binder; initOrder sets its label,
     * visibility and enabled state, and unbind sets it back to null.
     */
    @Bind(R.id.btn_refuse)
    Button btn_refuse;
    @Bind(R.id.btn_accept)
    Button btn_accept;
    /**
     * 信息是否改变
     */
    private boolean isChangeState;

    /**
     * Starts as the bundle's order and is later replaced by the order carried in a successful
     * response; initOrder and every click handler read it together with its buyer and hire
     * objects.
     */
    private Order mOrder;
    /**
     * True for the seller view; it decides which party is shown and linked and which action each
     * button performs in a given state.
     */
    private boolean isSale;

    private ProgressDialog mWaitDialog;

    /**
     * Receives this fragment as its IOrderDetailAction, whose methods are the onRequest overrides
     * further down.
     */
    private OrderDetailPresenter presenter = new OrderDetailPresenter(this);
    /**
     * Index of the order in the calling list, taken from the bundle and sent back unchanged under
     * the same key with each result.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Created once here and then shown and dismissed around each presenter request.
        mWaitDialog = DialogHelp.getWaitDialog(getActivity(), "正在加载中...");
    }

    @Override
    protected void initData() {
        super.initData();
        // mOrder must already hold the bundle's order at this point, because initOrder reads it
        // straight away.
        initOrder();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The caller supplies the keys order, isSale and bundle_order_position; a missing boolean
        // reads as false (the buyer view) and a missing int reads as 0.
        mOrder = (Order) bundle.getSerializable("order");
        isSale = bundle.getBoolean("isSale");
        position = bundle.getInt("bundle_order_position");
    }

    @Override
    @OnClick(value = {R.id.ll_hire, R.id.tv_email, R.id.btn_letter, R.id.ll_phone_tip, R.id.btn_refuse, R.id.btn_accept, R.id.tv_mobile_phone})
    public void onClick(View view) {
        // Dispatches by view id; the seven ids in the annotation match the ones the view binder
        // registers.
        switch (view.getId()) {
            case R.id.ll_hire:
                // The seller view opens the buyer's profile, while the buyer view opens the detail
                // screen of the hire's author.
                if (isSale) {
                    UserDetailActivity.show(getActivity(), mOrder.getBuyer().getUid());
                } else {
                    HireDetailActivity.show(mOrder.getHire().getAuthor().getUid(), getActivity());
                }
                break;
            case R.id.tv_email:
                // Both views use the buyer's address; when it is empty the tap does nothing,
                // matching the placeholder text initOrder shows.
                if (!TextUtils.isEmpty(mOrder.getBuyer().getEmail()))
                    sendEmail(getActivity(), "", "", mOrder.getBuyer().getEmail());
                break;
            case R.id.ll_phone_tip:
                // The number is stored in a field instead of being passed, because EasyPermissions
                // may re-run callPhone after a grant and it reads the number from there.
                myCallNumber = "4000000000";
                callPhone();
                break;
            case R.id.tv_mobile_phone:
                // Both views dial only the buyer's phone, and an empty number leaves the tap
                // without effect.
                if (!TextUtils.isEmpty(mOrder.getBuyer().getMobilePhone())) {
                    myCallNumber = mOrder.getBuyer().getMobilePhone();
                    callPhone();
                }
                break;
            case R.id.btn_letter:
                toSendPrivateLetter(mOrder);
                break;
            case R.id.btn_refuse:
                onBtnRefuseClick();
                break;
            case R.id.btn_accept:
                onBtnAcceptClick();
                break;
        }
    }

    /**
     * Rebuilds the whole display from mOrder; it runs on first load and again after every
     * successful request or returned rating.
     */
    private void initOrder() {
        // The formatted amount is placed between the currency sign and the yuan character.
        setText(R.id.tv_order_price, String.format("￥%s元", ZbUtils.formatMoney(mOrder.getOrder_price())));
        setText(R.id.tv_order_state, mOrder.getState_str());
        setText(R.id.tv_order_create_time, mOrder.getCreate_time());
        setText(R.id.tv_order_num, mOrder.getOrder_no());
        // The seller view hides the description and names the buyer, while the buyer view shows
        // the hire description and its author's name.
        if (isSale) {
            setGone(R.id.tv_desc);
            setText(R.id.tv_author, mOrder.getBuyer().getName());
        } else {
            setText(R.id.tv_desc, mOrder.getHire().getDescription());
            setText(R.id.tv_author, mOrder.getHire().getAuthor().getName());
        }
        // An empty phone or email gets a placeholder and a different text color, and the click
        // handlers skip the same empty values.
        if (TextUtils.isEmpty(mOrder.getBuyer().getMobilePhone())) {
            setText(R.id.tv_mobile_phone, "暂无");
            ((TextView) findView(R.id.tv_mobile_phone)).setTextColor(0xffa1a1a1);
        } else {
            setText(R.id.tv_mobile_phone, mOrder.getBuyer().getMobilePhone());
            ((TextView) findView(R.id.tv_mobile_phone)).setTextColor(0xff5d9ce5);
        }
        if (TextUtils.isEmpty(mOrder.getBuyer().getEmail())) {
            setText(R.id.tv_email, "暂无");
            ((TextView) findView(R.id.tv_email)).setTextColor(0xffa1a1a1);
        } else {
            setText(R.id.tv_email, mOrder.getBuyer().getEmail());
            ((TextView) findView(R.id.tv_email)).setTextColor(0xff5d9ce5);
        }
        // A negative state hides both action buttons, though the switches below may still change
        // their labels.
        if (mOrder.getState() < 0) {
            setGone(R.id.btn_accept);
            setGone(R.id.btn_refuse);
        }
        // Read in both views but used only in the delivered state.
        int order_log_state = mOrder.getHire().getOrderLogState();
        // Each branch maps the state to button labels; a state with no case leaves the labels
        // unchanged. onBtnRefuseClick and onBtnAcceptClick must stay in step with these cases.
        if (isSale) {
            switch (mOrder.getState()) {
                case Order.STATUS_CREATED:
                    btn_refuse.setText("取消订单");
                    btn_accept.setText("修改订单价格");
                    break;
                case Order.STATUS_COMPLETED_PAIED:
                    btn_refuse.setText("拒绝接单");
                    btn_accept.setText("确认接单");
                    break;
                case Order.STATUS_COMPLETED_DELIVERED:
                    setGone(R.id.btn_refuse);
                    btn_accept.setText("申请验收");
                    // In the seller view the accept button stays visible but inert while the
                    // hire's log state is 0 or 1.
                    if (order_log_state == 0 || order_log_state == 1)
                        btn_accept.setEnabled(false);
                    break;
                case Order.STATUS_COMPLETE_TRADED:
                    setGone(R.id.btn_refuse);
                    btn_accept.setText("评价对方");
                    break;
                case Order.STATUS_COMMENTED_SELLER:
                    setGone(R.id.btn_refuse);
                    btn_accept.setText("评价对方");
                    break;
                case Order.STATUS_COMMENTED_BUYER:
                    setGone(R.id.btn_refuse);
                    setGone(R.id.btn_accept);
                    break;
                case Order.STATUS_COMMENTED_BOTH:
                    setGone(R.id.btn_refuse);
                    setGone(R.id.btn_accept);
                    break;
            }
        } else {
            switch (mOrder.getState()) {
                case Order.STATUS_CREATED:
                    btn_refuse.setText("取消订单");
                    btn_accept.setText("继续支付");
                    break;
                case Order.STATUS_COMPLETED_PAIED:
                    btn_refuse.setText("取消订单");
                    setGone(R.id.btn_accept);
                    break;
                case Order.STATUS_COMPLETED_DELIVERED:
                    btn_refuse.setText("拒绝验收");
                    btn_accept.setText("确认验收");
                    // In the buyer view any non-zero log state disables both buttons, so only 0
                    // leaves accept and reject usable.
                    if (order_log_state != 0) {
                        btn_accept.setEnabled(false);
                        btn_refuse.setEnabled(false);
                    }
                    break;
                case Order.STATUS_COMPLETE_TRADED:
                    btn_refuse.setText("评价对方");
                    btn_accept.setText("再次购买");
                    break;
                case Order.STATUS_COMMENTED_SELLER:
                    setGone(R.id.btn_refuse);
                    btn_accept.setText("再次购买");
                    break;
                case Order.STATUS_COMMENTED_BUYER:
                    btn_refuse.setText("评价对方");
                    btn_accept.setText("再次购买");
                    break;
                case Order.STATUS_COMMENTED_BOTH:
                    setGone(R.id.btn_refuse);
                    btn_accept.setText("再次购买");
                    break;
            }
        }
    }

    /***
     * 继续支付
     */
    public void toContinuePay(Order item) {
        // Passes both the order id and the order itself to the payment confirmation screen.
        OrderConfirmPayActivity.show(getActivity(), item.getId(), item);
    }

    /***
     * 发送私信
     */
    public void toSendPrivateLetter(Order item) {
        // The chat partner is the buyer in the seller view and the hire author in the buyer view,
        // the same party initOrder displays.
        User user = isSale ? item.getBuyer() : item.getHire().getAuthor();
        ChatActivity.show(getActivity(), user.getUid(), user.getName());
    }

    /***
     * 确认验收
     */
    public void acceptance(final Order item) {
        // The payment password is masked; empty input shows a toast and sends nothing, while any
        // other text goes to the presenter with the order id.
        final AppCompatEditText editText = new AppCompatEditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setHint("输入支付密码");
        DialogHelp.getInputDialog(getActivity(), "确认验收", editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editText.length() == 0) {
                    ToastUtils.showToast("请输入支付密码");
                } else {
                    String payPwd = editText.getText().toString();
                    presenter.acceptance(item.getId(), payPwd);
                }
            }
        }).show();
    }

    /***
     * 修改订单价格
     */
    public void modifyOrderPrice(final Order order) {
        final AppCompatEditText editText = new AppCompatEditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("输入新的支付价格(元)");
        DialogHelp.getInputDialog(getActivity(), "修改订单价格", editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editText.length() == 0) {
                    ToastUtils.showToast("输入新的支付价格(元)");
                } else {
                    // Text such as 150 is parsed to 150.0 and sent with the order id; empty input
                    // only shows the prompt as a toast.
                    double price = Double.parseDouble(editText.getText().toString());
                    presenter.modifyOrderPrice(order.getId(), price);
                }
            }
        }).show();
    }

    /***
     * 拒绝验收
     */
    public void rejectCheck(final Order item) {
        final AppCompatEditText editText = new AppCompatEditText(getActivity());
        // The reason is free text and required; with none entered, a toast appears and no request
        // is sent.
        editText.setHint("请填写拒绝理由");
        DialogHelp.getInputDialog(getActivity(), "拒绝接单", editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editText.length() == 0) {
                    ToastUtils.showToast("请填写拒绝理由");
                } else {
                    String reason = editText.getText().toString();
                    presenter.rejectCheck(item.getId(), reason);
                }
            }
        }).show();
    }

    /***
     * 申请验收
     */
    public void requestAcceptance(final Order item) {
        final AppCompatEditText editText = new AppCompatEditText(getActivity());
        // The acceptance note is required; empty input only shows a toast, and any text is sent to
        // the presenter with the order id.
        editText.setHint("输入验收说明");
        DialogHelp.getInputDialog(getActivity(), "申请验收", editText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editText.length() == 0) {
                    ToastUtils.showToast("输入验收说明");
                } else {
                    String reason = editText.getText().toString();
                    presenter.requestAcceptance(item.getId(), reason);
                }

            }
        }).show();
    }

    /***
     * 评价另一方
     */
    public void toCmmAnother() {
        // Opens the rating screen with the current order and list position; onActivityResult
        // handles its reply when the rating request code comes back.
        OrderRateActivity.show(getActivity(), mOrder, position);
    }

    /***
     * 确认接单
     */
    public void orderConfirm(final Order order) {
        // Nothing is sent until the user confirms; then the presenter confirms the order by its
        // id, in the same way the cancel and deny dialogs below work.
        DialogHelp.getConfirmDialog(getActivity(), "是否确认订单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.confirmOrder(order.getId());
            }
        }).show();
    }

    /***
     * 再次购买
     */
    public void toBuyAgain(Order item) {
        // Buying again opens the hire author's detail screen, as the hire row does in the buyer
        // view.
        HireDetailActivity.show(item.getHire().getAuthor().getUid(), getActivity());
    }

    /***
     * 取消订单
     */
    public void orderCancel(final Order order) {
        DialogHelp.getConfirmDialog(getActivity(), "是否取消订单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.orderCancel(order.getId());
            }
        }).show();
    }

    /***
     * 拒绝接单
     */
    public void orderDeny(final Order item) {
        DialogHelp.getConfirmDialog(getActivity(), "是否拒绝接单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.orderDeny(item.getId());
            }
        }).show();
    }

    /**
     * Chooses the refuse button's action by side and state, matching the labels initOrder set;
     * states without a case, such as a seller's delivered order whose refuse button is hidden, do
     * nothing.
     */
    private void onBtnRefuseClick() {
        if (isSale) {
            switch (mOrder.getState()) {
                case Order.STATUS_CREATED:
                    orderCancel(mOrder);
                    break;
                case Order.STATUS_COMPLETED_PAIED:
                    orderDeny(mOrder);
                    break;
            }
        } else {
            switch (mOrder.getState()) {
                case Order.STATUS_CREATED:
                    orderCancel(mOrder);
                    break;
                case Order.STATUS_COMPLETED_PAIED:
                    orderCancel(mOrder);
                    break;
                case Order.STATUS_COMPLETED_DELIVERED:
                    rejectCheck(mOrder);
                    break;
                case Order.STATUS_COMPLETE_TRADED:
                    toCmmAnother();
                    break;
                case Order.STATUS_COMMENTED_BUYER:
                    toCmmAnother();
                    break;
            }
        }
    }

    /**
     * Chooses the accept button's action in the same way; the buyer's paid state has no case
     * because initOrder hides the accept button there.
     */
    private void onBtnAcceptClick() {
        if (isSale) {
            switch (mOrder.getState()) {
                case Order.STATUS_CREATED:
                    modifyOrderPrice(mOrder);
                    break;
                case Order.STATUS_COMPLETED_PAIED:
                    orderConfirm(mOrder);
                    break;
                case Order.STATUS_COMPLETED_DELIVERED:
                    requestAcceptance(mOrder);
                    break;
                case Order.STATUS_COMPLETE_TRADED:
                    toCmmAnother();
                    break;
                case Order.STATUS_COMMENTED_SELLER:
                    toCmmAnother();
                    break;
            }
        } else {
            switch (mOrder.getState()) {
                case Order.STATUS_CREATED:
                    toContinuePay(mOrder);
                    break;
                case Order.STATUS_COMPLETED_DELIVERED:
                    acceptance(mOrder);
                    break;
                case Order.STATUS_COMPLETE_TRADED:
                    toBuyAgain(mOrder);
                    break;
                case Order.STATUS_COMMENTED_SELLER:
                    toBuyAgain(mOrder);
                    break;
                case Order.STATUS_COMMENTED_BUYER:
                    toBuyAgain(mOrder);
                    break;
                case Order.STATUS_COMMENTED_BOTH:
                    toBuyAgain(mOrder);
                    break;
            }
        }
    }

    @Override
    public void onRequestSuccess(ResultModel<Order> response) {
        ToastUtils.showToast(getActivity(), response.getMessage());
        // The order from the response replaces the local one before the redraw, so the labels and
        // buttons follow the state that was returned.
        mOrder = response.getObj();
        setOrderResult();
    }

    /**
     * Shared by presenter success and returned ratings, this redraws the views and then reports
     * the current order outward.
     */
    private void setOrderResult() {
        initOrder();
        isChangeState = true;
        if (isChangeState) {//信息有改变
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result carries the updated order under bundle_order_key and the original
            // position for the receiver.
            bundle.putSerializable("bundle_order_key", mOrder);
            bundle.putInt("bundle_order_position", position);
            intent.putExtras(bundle);
            // resultListener must be assigned through setResultListener before a request succeeds
            // or a rating returns.
            resultListener.onOrderResult(intent);
        }
    }

    @Override
    public void onRequestFailed(String message) {
        // A failure only shows the message; mOrder and the views stay as they were.
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void onRequestStart() {
        // Paired with onRequestCompleted, which dismisses the same dialog.
        mWaitDialog.show();
    }

    @Override
    public void onRequestCompleted() {
        if (mWaitDialog != null)
            mWaitDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the buyer view a current state of COMMENTED_BUYER becomes COMMENTED_BOTH, and any
        // other state becomes COMMENTED_SELLER; the seller view does the same with those two
        // constants swapped.
        if (requestCode == OrderRateActivity.RATE_REQUEST_CODE && data != null) {
            // Rated by this side (buyer 4, seller 5), or by both (6) when the other side had rated.
            mOrder.setState(mOrder.getState() == (!isSale ? Order.STATUS_COMMENTED_BUYER : Order.STATUS_COMMENTED_SELLER)
                    ? Order.STATUS_COMMENTED_BOTH : !isSale ? Order.STATUS_COMMENTED_SELLER : Order.STATUS_COMMENTED_BUYER);
            // Redraws the views and reports the locally changed state, just as after a presenter
            // success.
            setOrderResult();
        }
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        // Shown when CALL_PHONE is refused; confirming opens the system's list of application
        // settings rather than this app's own page.
        DialogHelp.getConfirmDialog(getActivity(), "没有权限, 你需要去[设置-应用-众包]中设置权限.", "去设置", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
            }
        }).show();
    }

    /**
     * Number for the next call, set by onClick just before it calls callPhone.
     */
    String myCallNumber;
    /**
     * The permission request and the AfterPermissionGranted annotation share this code, so
     * EasyPermissions calls callPhone again once the permission is granted.
     */
    final int RC = 4;

    /***
     * 调用电话
     */
    @AfterPermissionGranted(RC)
    public void callPhone() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // If the permission is already held, the call starts directly through ACTION_CALL;
        // otherwise EasyPermissions requests it, showing the rationale text as it sees fit.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {//已经获得了权限
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + myCallNumber));
            // Started for a result with request code 3, which onActivityResult passes only to the
            // super call.
            startActivityForResult(intent, 3);
        }else {
            EasyPermissions.requestPermissions(this, "众包需要读取手机状态权限, 请允许权限~", RC, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions send the outcome to onPermissionsGranted or
        // onPermissionsDenied and to the annotated callPhone.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 执行发送Email操作
     */
    public static void sendEmail(Context context, String subject, String content, String... emails) {
        // The rfc822 type targets mail apps, and the varargs addresses fill the recipient list;
        // when no mail app can handle the intent, only a stack trace is printed.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, emails); // 接收人
            intent.putExtra(Intent.EXTRA_SUBJECT, subject); // 主题
            intent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) { // 没有客户端，什么也不处理

            e.printStackTrace();
        }
    }

    /**
     * setOrderResult calls it directly, so it has to be assigned before any result is produced.
     */
    private OnResultListener resultListener;

    public void setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The host implements this to receive the intent that holds the updated order and its list
     * position.
     */
    public interface OnResultListener {
        void onOrderResult(Intent data);
    }
}
