/*
 * Displays a list of Order items in two row shapes chosen by the order's object type: opus and
 * service orders use item_list_order with an OrderHoldView, hire orders use
 * item_list_order_find_talent with a FindTalentOrderHoldView, and any other type gets an empty
 * View. getView fills the chosen holder from the order. For hire orders it also derives an advice
 * line and an optional countdown warning from the order state, then setupButtons relabels, shows
 * or hides, and rewires the two buttons inside the state layout. Every button click is handed to
 * the IOrderAdapter passed to the constructor, so this class only displays and routes. mCallback
 * supplies the Context, the image loader and the current time that the countdowns measure from.
 */
package net.bravevel.zb.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import net.bravevel.common.utils.DateUtil;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.ZbUtils;

public class MyOrderAdapter extends V2CommonAdapter<Order> {
    /**
     * Receives every button action the rows offer; the adapter only decides which action a button
     * triggers and passes along the Order and, for some actions, its row position.
     */
    private IOrderAdapter mIOpera;

    public MyOrderAdapter(Callback callback, IOrderAdapter opera){
        super(callback);
        this.mIOpera = opera;
    }

    /**
     * Replaces the item only when position is inside the list and the item already there has the
     * same id as the new one; otherwise the call does nothing. A stale position, such as 5 in a
     * list of 3 or a row that now holds another order, therefore never overwrites the wrong entry.
     */
    @Override
    public void updateItem(int position, Order item) {
        if (position >= 0 && position < getCount() && getItem(position).getId() == item.getId()) {
            super.updateItem(position, item);
        }
    }

    /**
     * Labels the single button of an opus or service row by state: created reads "continue
     * paying", paid or delivered reads "transaction complete", and traded or buyer-commented reads
     * "go review". Seller-commented, cancelled and failed orders hide the button. Any other state,
     * such as STATUS_COMMENTED_BOTH, leaves the label and visibility as the button already had
     * them.
     */
    @Deprecated
    private void setButtonOption(Button btn, final Order item, final int position){
        String mStateStr = null;
        switch (item.getState()){
            case Order.STATUS_CREATED:
                mStateStr = "继续支付";
                break;
            case Order.STATUS_COMPLETED_PAIED:
            case Order.STATUS_COMPLETED_DELIVERED:
                mStateStr = "交易完成";
                break;
            case Order.STATUS_COMPLETE_TRADED:
            case Order.STATUS_COMMENTED_BUYER:
                mStateStr = "去评价";
                break;
            case Order.STATUS_COMMENTED_SELLER:
                btn.setVisibility(View.GONE);
                break;
            case Order.STATUS_USER_CANCEL:
            case Order.STATUS_SYSTEM_CANCEL:
            case Order.STATUS_FAILURE:
                btn.setVisibility(View.GONE);
                break;
        }
        if (!TextUtils.isEmpty(mStateStr))
            btn.setText(mStateStr);
        // The click listener is attached in every case, even when the button was just hidden.
        onButtonClickOption(btn, item, position);
    }

    @Deprecated
    private void onButtonClickOption(Button btn, final Order item, final int position){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getState()){
                    case Order.STATUS_CREATED:
                        mIOpera.toContinuePay(item);
                        break;
                    case Order.STATUS_COMPLETED_PAIED:
                    case Order.STATUS_COMPLETED_DELIVERED:
                        mIOpera.toConfirmPay(item, position);
                        break;
                    case Order.STATUS_COMPLETE_TRADED:
                    case Order.STATUS_COMMENTED_BUYER:
                        mIOpera.toCmmAnother(item, position);
                        break;
                }
            }
        });
    }

    @Deprecated
    private void confirmComplete(Order item, int position){
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Order item = getItem(position);
        View view = null;
        // A recycled row's tag decides whether its holder can be reused; a null convertView gives
        // a null tag and so always leads to inflating.
        Object tag = convertView == null ? null : convertView.getTag();
        switch (item.getObjType()){
            case Order.TYPE_OPUS:
            case Order.TYPE_SERVICE:
                OrderHoldView holder;
                // The instanceof check stops a holder of the other row type from being reused when
                // opus rows and hire rows are recycled into each other.
                if(tag != null && (tag instanceof OrderHoldView)){
                    holder = (OrderHoldView) convertView.getTag();
                }else {
                    // Inflating with attachToRoot false lets the row take layout parameters from
                    // parent while leaving its attachment to the list.
                    view = LayoutInflater.from(mCallback.getContext()).inflate(R.layout.item_list_order, parent, false);
                    holder = new OrderHoldView(view);
                }
                // Opus and service rows both read their author, title and unit price from
                // item.getOpus().
                holder.author.setText(item.getOpus().getAuthor().getName());
                holder.opusTitle.setText(item.getOpus().getName());
                holder.orderState.setText(item.getState_str());
                // The portrait shows bg_head until the image loader delivers the author's picture.
                mCallback.getImgLoader().load(item.getOpus().getAuthor().getPortrait()).placeholder(R.drawable.bg_head).into(holder.portrait);
                holder.txtTime.setText(DateUtils.getDateFormatString(DateUtils.YYYY_MM_DD_HH_MM, item.getCreate_time()));
                String opusUnit = item.getOpus().getUnit();
                // The count line appears only when the opus has a unit: count 3 with unit "pcs"
                // renders "购买: 3pcs", and an empty or null unit hides the line.
                if (!TextUtils.isEmpty(opusUnit)) {
                    holder.orderCount.setText(String.format("购买: %s%s", (item.getCount()), opusUnit));
                    holder.orderCount.setVisibility(View.VISIBLE);
                } else {
                    holder.orderCount.setVisibility(View.GONE);
                }
                holder.opusPrice.setText(String.format("单价: ￥%s元", ZbUtils.fromatMoney(item.getOpus().getPrice())));
                holder.orderPrice.setText(String.format("￥%s元",ZbUtils.fromatMoney(item.getOrder_price())));
                setButtonOption(holder.submit, item, position);
                break;
            case Order.TYPE_HIRE:
                FindTalentOrderHoldView talentHolder;
                if(tag != null && (tag instanceof FindTalentOrderHoldView)){
                    talentHolder = (FindTalentOrderHoldView) convertView.getTag();
                }else {
                    view = LayoutInflater.from(mCallback.getContext())
                            .inflate(R.layout.item_list_order_find_talent, parent, false);
                    talentHolder = new FindTalentOrderHoldView(view);
                }
                mCallback.getImgLoader().load(item.getHire().getAuthor().getPortrait())
                        .placeholder(R.drawable.bg_head).into(talentHolder.portrait);
                talentHolder.username.setText(item.getHire().getAuthor().getName());
                talentHolder.createOn.setText(DateUtils.getDateFormatString(DateUtils.YYYY_MM_DD_HH_MM, item.getCreate_time()));
                talentHolder.position.setText(item.getHire().getPosition());
                talentHolder.experience.setText(item.getHire().getExperience());
                talentHolder.price.setText(String.format("￥%s元",ZbUtils.formatMoney(item.getOrder_price())));
                talentHolder.company.setText(item.getHire().getCompany());
                // Formatting the hire start date may throw; any exception logs the order id and
                // shows the literal text YYYY-MM-DD instead of failing the whole row.
                try{
                    talentHolder.subsOn.setText(String.format("预约工作日期: %s", DateUtils.YYYY_MM_DD.format(item.getHire().getStartDate())));
                }catch (Exception e){
                    Log.d("devuser", "id = " + item.getId());
                    talentHolder.subsOn.setText("YYYY-MM-DD");
                }
                // Duration text by case: days <= 0 shows hours only, so 0 days and 5 hours gives
                // "预约时长: 5小时". Otherwise, hours <= 0 shows days only, as in "预约时长: 2天". Otherwise
                // both appear, so 2 days and 3 hours gives "预约时长: 2天3小时". Zero days with zero
                // hours falls into the first case and shows 0 hours.
                talentHolder.subsSpan.setText((item.getHire().getOrderTimeDay() <= 0) ?
                        String.format("预约时长: %d小时", item.getHire().getOrderTimeHour()) : ((item.getHire().getOrderTimeHour() <= 0) ?
                        String.format("预约时长: %d天", item.getHire().getOrderTimeDay()) : String.format("预约时长: %d天%d小时",
                        item.getHire().getOrderTimeDay(),  item.getHire().getOrderTimeHour())));
                talentHolder.subsLocation.setText(String.format("工作地点: %s", item.getHire().getWorkPlace()));
                // Both texts start empty, and a text still empty after the switch hides its line
                // below, so a state with no case shows neither line.
                String mWarnStr = "", mAdviceStr = "";
                switch (item.getState()){
                    case Order.STATUS_FAILURE:
                        mAdviceStr = "已失败";
                        break;
                    case Order.STATUS_SYSTEM_CANCEL:
                        mAdviceStr = "系统已取消";
                        break;
                    case Order.STATUS_USER_CANCEL:
                        mAdviceStr = "用户已取消";
                        break;
                    case Order.STATUS_CREATED:
                        mAdviceStr = "请在24小时内完成支付，否则系统将自动取消";
                        break;
                    // Countdowns pass a period to DateUtil.getDateDiff: 1 here, measured from the
                    // payment time, 30 from the acceptance request and 15 from the completion
                    // time. These match the 24 hours, 30 days and 15 days named in each advice
                    // text, and the current time comes from mCallback.getSystemTime().
                    case Order.STATUS_COMPLETED_PAIED:
                        mWarnStr = String.format("自动退款剩余时间: %s",
                                DateUtil.getDateDiff(DateUtils.toDate(item.getPayAt()), mCallback.getSystemTime(),1));
                        mAdviceStr = "对方将在24小时内确认订单，否则系统将自动退款";
                        break;
                    case Order.STATUS_COMPLETED_DELIVERED:
                        // Delivered hire orders branch on the order log state: 0 awaits the
                        // buyer's acceptance, -99 means the other side is still working, 1 means
                        // accepted, and -1 means rejected and awaiting a reply. Any other value
                        // leaves both texts empty. Only state 0 gets a countdown, and only when a
                        // request acceptance date exists to start it from.
                        switch (item.getHire().getOrderLogState()){
                            case 0:
                                mAdviceStr = "请在30天内确认验收,否则系统将会自动验收";
                                if (item.getHire().getRequestAcceptanceDate() != null)
                                    mWarnStr = String.format("自动验收剩余时间: %s",
                                            DateUtil.getDateDiff(item.getHire().getRequestAcceptanceDate(), mCallback.getSystemTime(), 30));
                                break;
                            case -99:
                                mAdviceStr = "对方施工中";
                                break;
                            case 1:
                                mAdviceStr = "验收已通过";
                                break;
                            case -1:
                                mAdviceStr = "已拒绝,等待对方回应";
                                break;
                        }
                        break;
                    case Order.STATUS_COMMENTED_SELLER:
                    case Order.STATUS_COMMENTED_BOTH:
                        mAdviceStr = "已完成评价";
                        break;
                    case Order.STATUS_COMPLETE_TRADED:
                    case Order.STATUS_COMMENTED_BUYER:
                        mWarnStr = String.format("评价剩余时间: %s",
                                DateUtil.getDateDiff(item.getCompleteTime(), mCallback.getSystemTime(), 15));
                        mAdviceStr = "请在15天内评价,否则系统将会自动评价";
                        break;
                }
                if (TextUtils.isEmpty(mAdviceStr))
                    talentHolder.stateAdvice.setVisibility(View.GONE);
                else {
                    talentHolder.stateAdvice.setVisibility(View.VISIBLE);
                    talentHolder.stateAdvice.setText(mAdviceStr);
                }
                talentHolder.stateAdvice.setText(mAdviceStr);
                if(TextUtils.isEmpty(mWarnStr))
                    talentHolder.stateWarn.setVisibility(View.GONE);
                else {
                    talentHolder.stateWarn.setVisibility(View.VISIBLE);
                    talentHolder.stateWarn.setText(mWarnStr);
                }
                // The button row is set up after the texts and from the same state;
                // onWaitingForDone also reads the order log state to decide whether confirmation
                // is enabled.
                setupButtons(talentHolder.stateLayout, item, position);
                break;
            // Order types other than opus, service and hire get a blank View with nothing bound.
            default:
                view = new View(mCallback.getContext());
                break;
        }
        return view;
    }

    /**
     * Each state selects one handler that relabels and rewires the two buttons of stateLayout. A
     * state not listed here calls no handler, so the buttons keep whatever labels, visibility and
     * listeners a recycled row last gave them.
     */
    private void setupButtons(LinearLayout stateLayout, Order item, int position) {
        switch (item.getState()){
            case Order.STATUS_FAILURE:
                onDealFailed(stateLayout, item, position);
                break;
            case Order.STATUS_COMMENTED_SELLER:
            case Order.STATUS_COMMENTED_BOTH:
                onCommented(stateLayout, item, position);
                break;
            case Order.STATUS_SYSTEM_CANCEL:
                onSystemCanceled(stateLayout, item, position);
                break;
            case Order.STATUS_USER_CANCEL:
                onUserCanceled(stateLayout, item, position);
                break;
            case Order.STATUS_CREATED:
                onWaitingForPay(stateLayout, item, position);
                break;
            case Order.STATUS_COMPLETED_PAIED:
                onWaitingForConfirm(stateLayout, item, position);
                break;
            case Order.STATUS_COMPLETED_DELIVERED:
                onWaitingForDone(stateLayout, item, position);
                break;
            case Order.STATUS_COMPLETE_TRADED:
            case Order.STATUS_COMMENTED_BUYER:
                onWaitingForComment(stateLayout, item, position);
                break;
        }
    }

    /**
     * Awaiting payment: the main button resumes payment and the secondary one opens a private
     * letter; both listeners capture this row's item.
     */
    private void onWaitingForPay(LinearLayout layout, final Order item, int position) {
        Button mainButton = getMainButton(layout, mCallback.getContext().getString(R.string.continue_pay));
        Button secondaryButton = getSecondaryButton(layout, mCallback.getContext().getString(R.string.private_letter));
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toContinuePay(item);
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toSendPrivateLetter(item);
            }
        });
    }

    /**
     * Paid but not yet confirmed: the main button cancels the order and passes the row position
     * along.
     */
    private void onWaitingForConfirm(LinearLayout layout, final Order item, final int position) {
        Button mainButton = getMainButton(layout, mCallback.getContext().getString(R.string.cancel_order));
        Button secondaryButton = getSecondaryButton(layout, mCallback.getContext().getString(R.string.private_letter));
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toCancel(item, position);
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toSendPrivateLetter(item);
            }
        });
    }

    private void onWaitingForDone(LinearLayout layout, final Order item, final int position) {
        Button mainButton = getMainButton(layout, mCallback.getContext().getString(R.string.confirm_check));
        Button secondaryButton = getSecondaryButton(layout, mCallback.getContext().getString(R.string.private_letter));
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toConfirmCheck(item, position);
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toSendPrivateLetter(item);
            }
        });
        // This must run after getMainButton, which always re-enables the button. The button stays
        // enabled only for order log state 0, so -99, 1, -1 or any other value shows confirm check
        // disabled.
        if (item.getHire().getOrderLogState() == 0){
            mainButton.setEnabled(true);
        }else
            mainButton.setEnabled(false);
    }

    private void onWaitingForComment(LinearLayout layout, final Order item, final int position) {
        Button mainButton = getMainButton(layout, mCallback.getContext().getString(R.string.comment_another));
        Button secondaryButton = getSecondaryButton(layout, mCallback.getContext().getString(R.string.private_letter));
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toCmmAnother(item, position);
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toSendPrivateLetter(item);
            }
        });
    }

    /**
     * Commented orders offer buying again as the main action, alongside the private letter.
     */
    private void onCommented(LinearLayout layout, final Order item, final int position){
        Button mainButton = getMainButton(layout, mCallback.getContext().getString(R.string.buy_again));
        Button secondaryButton = getSecondaryButton(layout, mCallback.getContext().getString(R.string.private_letter));
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toBuyAgain(item);
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toSendPrivateLetter(item);
            }
        });
    }

    /**
     * Failed orders keep only the private letter button. Child 1 is hidden explicitly because
     * getSecondaryButton touches only child 0, and a recycled row may have left the main button
     * visible.
     */
    private void onDealFailed(LinearLayout layout, final Order item, final int position){
        Button secondaryButton = getSecondaryButton(layout, mCallback.getContext().getString(R.string.private_letter));
        layout.getChildAt(1).setVisibility(View.GONE);
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toSendPrivateLetter(item);
            }
        });
    }

    /**
     * System-cancelled orders show the same single private letter button as failed ones.
     */
    private void onSystemCanceled(LinearLayout layout, final Order item, final int position){
        Button secondaryButton = getSecondaryButton(layout, mCallback.getContext().getString(R.string.private_letter));
        layout.getChildAt(1).setVisibility(View.GONE);
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toSendPrivateLetter(item);
            }
        });
    }

    private void onUserCanceled(LinearLayout layout, final Order item, final int position){
        Button secondaryButton = getSecondaryButton(layout, mCallback.getContext().getString(R.string.private_letter));
        layout.getChildAt(1).setVisibility(View.GONE);
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOpera.toSendPrivateLetter(item);
            }
        });
    }

    /**
     * Child 1 of the layout is taken as the main button, so the layout must have a Button at index
     * 1 or the cast fails. Visibility and enabled state are reset on each call, so a recycled row
     * never keeps a hidden or disabled main button from an earlier order.
     */
    private Button getMainButton(ViewGroup parent, String title){
        Button button = ((Button)parent.getChildAt(1));
        button.setVisibility(View.VISIBLE);
        button.setEnabled(true);
        button.setText(title);
        return button;
    }

    /**
     * Applies the same reset to child 0, the secondary button, which every handler in setupButtons
     * labels as a private letter.
     */
    private Button getSecondaryButton(ViewGroup parent, String title){
        Button button = ((Button)parent.getChildAt(0));
        button.setVisibility(View.VISIBLE);
        button.setEnabled(true);
        button.setText(title);
        return button;
    }

    @Override
    protected void convert(V2ViewHolder v2ViewHolder, Order item, int position) {

    }

    @Override
    protected int getLayoutId(int position, Order item) {
        return 0;
    }

    /***
     * <p>服务业的Holder</p>
     */
    public static class FindTalentOrderHoldView {
        @Bind(R.id.iv_portrait)
        CircleImageView portrait;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.tv_create_time)
        TextView createOn;
        @Bind(R.id.tv_position)
        TextView position;
        @Bind(R.id.tv_experience)
        TextView experience;
        @Bind(R.id.tv_price)
        TextView price;
        @Bind(R.id.tv_company)
        TextView company;
        @Bind(R.id.tv_subs_on)
        TextView subsOn;
        @Bind(R.id.tv_subs_span)
        TextView subsSpan;
        @Bind(R.id.tv_subs_location)
        TextView subsLocation;
        /**
         * The children at index 0 and 1 of this layout must be Buttons: getSecondaryButton uses
         * index 0 and getMainButton uses index 1.
         */
        @Bind(R.id.ll_state_layout)
        LinearLayout stateLayout;
        @Bind(R.id.tv_state_warn)
        TextView stateWarn;
        @Bind(R.id.tv_state_advice)
        TextView stateAdvice;

        public FindTalentOrderHoldView(View view){
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of an opus or service order row; getView fills them, and setButtonOption
     * drives submit.
     */
    public static class OrderHoldView {
        @Bind(R.id.iv_portrait)
        ImageView portrait;
        @Bind(R.id.tv_author)
        TextView author;
        @Bind(R.id.txt_time)
        TextView txtTime;
        @Bind(R.id.tv_opus_title)
        TextView opusTitle;
        @Bind(R.id.tv_opus_price)
        TextView opusPrice;
        @Bind(R.id.tv_order_count)
        TextView orderCount;
        @Bind(R.id.tv_order_price)
        TextView orderPrice;
        @Bind(R.id.bt_order_option)
        Button submit;
        @Bind(R.id.tv_order_state)
        TextView orderState;

        public OrderHoldView(View view){
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks that perform the actions chosen by the row buttons. Methods taking a position
     * receive the index the item had when its row was bound. The implementation can hand that
     * index back to updateItem, whose id check guards against the list having changed since.
     */
    public interface IOrderAdapter {
        void toContinuePay(Order item);
        void toConfirmPay(Order item, int position);
        void toCmmAnother(Order item, int position);
        void toSendPrivateLetter(Order item);
        void toCancel(Order item, int position);
        void toConfirmCheck(Order item, int position);
        void toBuyAgain(Order item);
    }
}
