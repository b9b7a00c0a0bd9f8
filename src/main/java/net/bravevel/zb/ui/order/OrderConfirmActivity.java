/*
 * Lets a signed-in user confirm and submit a purchase of one opus passed in the launching bundle.
 * initWidget prefills phone and email from the cached user. initData reads the opus, fills its
 * details, presets the picker date and links the count seek bar with the count text so the total
 * updates. onClick records the invoice choice and work date in fields that pubOrder uses when it
 * submits. pubOrder validates through checkInputInfo, posts the parameters built by
 * getBuyOpusPrams through ZbApi.buyOpus, then opens the pay screen and closes this one once the
 * server accepts the order.
 */
package net.bravevel.zb.ui.order;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.bravevel.common.http.io.StrParam;
import net.bravevel.zb.R;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.widget.SimpleTextWatcher;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 确认订单界面
 */
public class OrderConfirmActivity extends BaseBackActivity {
    /**
     * The caller puts a serializable Opus under this key, and initData reads it back with
     * getBundleSerializable.
     */
    public static final String BUNDLE_KEY_OPUS = "bundle_key_opus";
    @Bind(R.id.et_mobile_phone)
    EditText etMobilePhone;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.et_work_location)
    EditText etWorkLocation;
    @Bind(R.id.et_work_time)
    EditText etWorkTime;
    @Bind(R.id.sb_order_count)
    SeekBar sbOrderCount;
    @Bind(R.id.et_order_count)
    EditText etOrderCount;
    @Bind(R.id.et_invoice_detail)
    EditText etInvoiceDetail;
    /**
     * Index 0 is no invoice, 1 is paper and 2 is electronic, matching the invoice codes 1000, 1001
     * and 1002 set in onClick.
     */
    @Bind({R.id.tv_dot_need_invoice, R.id.tv_paper_invoice, R.id.tv_ele_invoice})
    TextView[] tvInvoices;
    /**
     * These hold the date the picker opens on; the month is zero-based like Calendar and
     * DatePicker, and initWorkTime resets all three.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Holds the invoice code sent with the order; 1000 means no invoice, which matches
     * tvInvoices[0] being preselected in fillInfo.
     */
    private int invoice_type = 1000;
    /**
     * Stays empty until the picker's confirm button sets it, and is sent as-is, so a service order
     * without a picked date sends an empty work_time.
     */
    private String work_time = "";
    private Opus opusDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initWidget() {
        // With no cached user, or an empty phone or email, the fields keep their layout defaults
        // for the user to fill in.
        User user = UserCache.getMe();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getMobilePhone())) {
                etMobilePhone.setText(user.getMobilePhone());
            }
            if (!TextUtils.isEmpty(user.getEmail())) {
                etEmail.setText(user.getEmail());
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // When no opus was passed, the detail panes stay unfilled, but initWorkTime still runs so
        // the date picker has a default.
        opusDetail = (Opus) getBundleSerializable(BUNDLE_KEY_OPUS);
        if (opusDetail != null) {
            fillInfo();
        }
        initWorkTime();

        sbOrderCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is zero-based and the count starts at 1, so progress 4 shows "5";
                // setting the text triggers the watcher below, which reprices the order.
                etOrderCount.setText((progress + 1) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        etOrderCount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty box is left alone so the user can retype, and the total keeps its last
                // value; checkInputInfo rejects an empty count when the order is submitted.
                if (s.length() == 0) return;
                try {
                    // Integer.valueOf throws on digits beyond int range, which lands in the catch.
                    // A typed 0 becomes 1, which fires this watcher again to price it.
                    int count = Integer.valueOf(etOrderCount.getText().toString());
                    if (count == 0) {
                        etOrderCount.setText("1");
                        return;
                    }
                    // For example, a price of 1500 and a count of 3 give 4500, which
                    // setOrderTotalPrice formats as money.
                    setOrderTotalPrice(opusDetail.getPrice() * count);
                } catch (Exception e) {
                    ToastUtils.showToast("超出了限制");
                    etOrderCount.setText("1");
                    int count = Integer.valueOf(etOrderCount.getText().toString());
                    // the seek bar progress is the count minus one
                    sbOrderCount.setProgress(count - 1);
                    if (count == 0) count = 1;
                    setOrderTotalPrice(opusDetail.getPrice() * count);
                }
            }
        });

    }

    /**
     * The invoice pane shows only when the opus offers invoices, and then the no invoice choice is
     * preselected to match the default invoice_type. Auto delivered items hide both work panes. An
     * opus with root category 2 shows the unit pane and shows the work pane only if its service
     * has a location. Other opus types keep the layout's visibility. The total starts at the price
     * of one unit.
     */
    private void fillInfo() {
        if (opusDetail.is_provide_invoice()) {
            setVisibility(R.id.ll_invoice_info);
            tvInvoices[0].setSelected(true);
        } else setGone(R.id.ll_invoice_info);
        //填充作品信息
        fillOpusInfo();
        if (opusDetail.is_auto_deliver()) {
            setGone(R.id.ll_work_info);
            setGone(R.id.ll_work_unit);
        } else if (opusDetail.getCat_root_id() == 2) {
            setVisibility(R.id.ll_work_unit);
            if (!TextUtils.isEmpty(opusDetail.getServe_detail().getLocation())) {
                setVisibility(R.id.ll_work_info);
            } else {
                setGone(R.id.ll_work_info);
            }
        }
        setOrderTotalPrice(opusDetail.getPrice());
    }

    private void fillOpusInfo() {
        setImageFromNet(R.id.iv_opus_img, opusDetail.getOpus_thumb());
        setText(R.id.tv_opus_title, opusDetail.getName());
        String unit = opusDetail.getUnit();
        String opusPrice;
        if (!TextUtils.isEmpty(unit)) {
            setText(R.id.tv_opus_unit, unit);
            // With a unit the price reads "价格: ￥<amount>/<unit>"; without one the slash part is
            // left out.
            opusPrice = String.format("价格: ￥%s/%s", ZbUtils.fromatMoney(opusDetail.getPrice()), unit);
        } else {
            opusPrice = String.format("价格: ￥%s", ZbUtils.fromatMoney(opusDetail.getPrice()));
        }
        setText(R.id.tv_opus_price, opusPrice);
        setText(R.id.tv_opus_title, opusDetail.getName());

        //用于区分作品是否是服务，来做相应的填充
        if (opusDetail.getCat_root_id() == 2) {
            setGone(R.id.tv_deliver_way);
            setText(R.id.tv_opus_tip, "服务详情");
            // Only the first service time is shown, followed by an ellipsis; the full list opens
            // from tv_work_time_detail in onClick.
            setText(R.id.tv_work_time, "服务时间: " + opusDetail.getServe_detail().getTime().get(0) + "...");
            if (!TextUtils.isEmpty(opusDetail.getServe_detail().getLocation())) {
                setText(R.id.tv_work_location, "服务区域: " + opusDetail.getServe_detail().getLocation());
            } else {
                setGone(R.id.tv_work_location);
            }

        } else {
            // Non-service items hide the location and time rows and show the delivery mode
            // instead.
            setGone(R.id.tv_work_location);
            setGone(R.id.ll_opus_work_time_info);
            setText(R.id.tv_deliver_way, opusDetail.is_auto_deliver() ? "发货方式: 自动发货" : "发货方式: 商家联系发货");
        }

        setText(R.id.tv_author, opusDetail.getAuthor().getName());

    }

    /**
     * The amount is formatted by ZbUtils.fromatMoney and prefixed with ￥; both the opus price and
     * count × price pass through here.
     */
    private void setOrderTotalPrice(long orderTotalPrice) {
        setText(R.id.tv_total, String.format("￥%s", ZbUtils.fromatMoney(orderTotalPrice)));
    }

    /**
     * The id list here must match the click bindings; each invoice case sets the code first and
     * then syncs the highlight to the same index.
     */
    @Override
    @OnClick({R.id.iv_opus_img, R.id.tv_opus_title, R.id.tv_work_time_detail, R.id.ll_author_info, R.id.et_work_time, R.id.tv_dot_need_invoice, R.id.tv_paper_invoice, R.id.tv_ele_invoice, R.id.bt_pub_order})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pub_order:
                pubOrder();
                break;
            case R.id.tv_dot_need_invoice:
                invoice_type = 1000;
                checkInvoiceInfo(0);
                break;
            case R.id.tv_paper_invoice:
                invoice_type = 1001;
                checkInvoiceInfo(1);
                break;
            case R.id.tv_ele_invoice:
                invoice_type = 1002;
                checkInvoiceInfo(2);
                break;
            case R.id.et_work_time:
                showSelectWorkTime();
                break;
            case R.id.ll_author_info:
                User user = opusDetail.getAuthor();
                if (user != null) {
                    ChatActivity.show(this, user.getUid(), user.getName());
                }
                break;
            case R.id.tv_work_time_detail:
                // Shows the service's full time list from getAllTime in a message dialog.
                DialogHelp.getMessageDialog(this, opusDetail.getServe_detail().getAllTime()).show();
                break;
            case R.id.iv_opus_img:
            case R.id.tv_opus_title:
                OpusDetailActivity.show(this, opusDetail.getId());
                break;
        }
    }

    /**
     * The dialog's own date listener does nothing. The three buttons are replaced with one
     * listener that reads the picker directly, so confirm stores the date, clear resets it and
     * cancel keeps the previous value. Because the dialog opens on mYear, mMonth and mDay,
     * reopening it shows the last confirmed date.
     */
    private void showSelectWorkTime() {
        final DatePickerDialog dateDialog = new DatePickerDialog(OrderConfirmActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                    }
                }, mYear, mMonth, mDay);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE://确定
                        mYear = dateDialog.getDatePicker().getYear();
                        mMonth = dateDialog.getDatePicker().getMonth();
                        mDay = dateDialog.getDatePicker().getDayOfMonth();
                        // One is added because DatePicker months start at 0, so month index 2 and
                        // day 5 give "-3-5"; month and day are not zero padded.
                        work_time = mYear + "-" + (mMonth + 1) + "-" + mDay;
                        etWorkTime.setText(work_time);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL://清除
                        work_time = "";
                        // Resets the picker's next default to tomorrow and clears the text, so the
                        // hint shows.
                        initWorkTime();
                        etWorkTime.setText("");
                        etWorkTime.setHint("开始时间");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE://取消
                        break;
                }
            }
        };
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", clickListener);
        dateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "清除", clickListener);
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", clickListener);

        dateDialog.show();
    }

    private void initWorkTime() {
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        // Adding one to the day of the month makes the default start date the day after today.
        mDay = cal.get(Calendar.DAY_OF_MONTH) + 1;
    }

    /**
     * Exactly the chosen view is marked selected; index 0 (no invoice) hides the invoice title
     * box, and the paper and electronic choices show it.
     */
    private void checkInvoiceInfo(int index) {
        for (int i = 0; i < tvInvoices.length; i++) {
            if (i != index) {
                tvInvoices[i].setSelected(false);
            } else {
                tvInvoices[i].setSelected(true);
            }
        }
        switch (index) {
            case 0:
                setGone(R.id.et_invoice_detail);
                break;
            default:
                setVisibility(R.id.et_invoice_detail);
                break;
        }
    }

    /**
     * Returns true when a check fails, so callers proceed on false. Checks run in order and only
     * the first failure shows a toast and takes focus. The invoice title is required only when
     * invoices are offered and a real invoice was chosen. The work location is required only for a
     * service whose details include a location.
     */
    private boolean checkInputInfo() {
        if (etMobilePhone.length() == 0) {
            ToastUtils.showToast("手机号码不能为空");
            etMobilePhone.requestFocus();
        } else if (etEmail.length() == 0) {
            ToastUtils.showToast("电子邮箱不能为空");
            etEmail.requestFocus();
        } else if (opusDetail.is_provide_invoice() && invoice_type != 1000 && etInvoiceDetail.length() == 0) {
            ToastUtils.showToast("发票抬头不能为空");
            etInvoiceDetail.requestFocus();
        } else if (opusDetail.getCat_root_id() == 2 && etWorkLocation.length() == 0 && !TextUtils.isEmpty(opusDetail
                .getServe_detail().getLocation())) {
            ToastUtils.showToast("工作地点不能为空");
            etWorkLocation.requestFocus();
        } else if (etOrderCount.length() == 0) {
            ToastUtils.showToast("请输入购买数量");
            etOrderCount.requestFocus();
        } else return false;
        return true;
    }

    private void pubOrder() {
        // Without login, or with a failing check, nothing is sent; the negated checkInputInfo
        // means submission happens only when every check passes.
        if (opusDetail == null) ToastUtils.showToast(this, "无作品，不下单");
        else if (AccountModel.isLogin() && !checkInputInfo()) {
            // The wait dialog is shown in onStart and dismissed in onFinish, so it stays up for
            // the length of the request.
            final ProgressDialog waiting = DialogHelp.getWaitDialog(this, "正在提交...");
            ZbApi.buyOpus(getBuyOpusPrams(), new ZbCallback<ResultModel<Order>>() {
                @Override
                public void onStart(Request request) {
                    super.onStart(request);
                    waiting.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    waiting.dismiss();
                }

                @Override
                public void onFailure(Request request, Response response, Exception e) {
                    ToastUtils.showToast("下单失败");
                }

                @Override
                public void onSuccess(ResultModel<Order> model) {
                    // When the server accepts the order, the pay screen opens with the new order
                    // and this screen finishes so Back skips it; otherwise the server's message is
                    // shown.
                    if (model.ok()) {
                        Order order = model.getObj();
                        OrderConfirmPayActivity.show(OrderConfirmActivity.this, order.getId(), order);
                        finish();
                    } else {
                        ToastUtils.showToast(model.getMessage());
                    }
                }
            });
        }
    }

    /**
     * The conditions mirror checkInputInfo. Work location and time are sent only for a service
     * with a location. invoice_type is sent whenever invoices are offered, including 1000.
     * invoice_detail is sent only for the paper and electronic choices.
     */
    private List<StrParam> getBuyOpusPrams() {
        List<StrParam> params = new ArrayList<>();
        params.add(new StrParam("uid", AccountModel.getAccountId()));
        params.add(new StrParam("opus_id", opusDetail.getId()));
        params.add(new StrParam("mobile_phone", etMobilePhone.getText().toString()));
        params.add(new StrParam("email", etEmail.getText().toString()));
        if (opusDetail.getCat_root_id() == 2 && !TextUtils.isEmpty(opusDetail.getServe_detail().getLocation())) {
            params.add(new StrParam("work_location", etWorkLocation.getText().toString()));
            params.add(new StrParam("work_time", work_time));
        }
        params.add(new StrParam("count", etOrderCount.getText().toString()));
        if (opusDetail.is_provide_invoice()) {
            params.add(new StrParam("invoice_type", invoice_type));
        }
        if (opusDetail.is_provide_invoice() && invoice_type != 1000) {
            params.add(new StrParam("invoice_detail", etInvoiceDetail.getText().toString()));
        }
        return params;
    }
}
