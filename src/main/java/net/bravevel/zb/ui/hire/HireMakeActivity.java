/*
 * Collects an appointment to hire a listing's author. The author's uid and a rate derived from the
 * listing price arrive through the launch intent. The user picks a start date and a span of days
 * and hours, and the screen shows total hours and total cost. The picker dialogs overwrite shared
 * fields on confirm, and appointHim reads those fields, validates them through the presenter and
 * submits after a confirm dialog. onSubmitSuccessful and onSubmitFailed close the waiting dialog
 * opened on confirm.
 */
package net.bravevel.zb.ui.hire;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Locale;

import net.bravevel.common.app.BackActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.hire.Hire;
import net.bravevel.zb.presenter.HireMakePresenter;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 预约打下工
 */
public class HireMakeActivity extends BackActivity implements HireMakePresenter.IHireMakeView {
    public static final String BUNDLE_KEY_HID = "BUNDLE_KEY_HID";
    public static final String BUNDLE_KEY_PRICE = "BUNDLE_KEY_PRICE";
    private long hid;
    private long price;
    private Dialog mWaitingDialog;

    /**
     * Puts the author's uid and the price under the two keys that initBundle reads back.
     */
    public static void show(Context context, Hire hire) {
        Intent intent = new Intent(context, HireMakeActivity.class);
        intent.putExtra(BUNDLE_KEY_HID, hire.getAuthor().getUid());
        intent.putExtra(BUNDLE_KEY_PRICE, hire.getPrice());
        context.startActivity(intent);

    }

    @Bind(R.id.tv_date)
    TextView mDateField;
    @Bind(R.id.layout)
    LinearLayout mLayout;
    @Bind(R.id.tv_whole_work_spend)
    TextView mWorkSpend;
    @Bind(R.id.tv_whole_cast)
    TextView mWholeCast;
    @Bind(R.id.tv_appoint_span)
    TextView mAppointSpan;
    @Bind(R.id.et_work_location)
    TextView mLocation;

    /**
     * A day counts as eight hours in every total computed below; mDay starts at 0 and mHour is set
     * to 1 in initWidget.
     */
    private int mDay;
    private int mHour;
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    /**
     * This activity is passed in as the presenter's view, the role declared by the IHireMakeView
     * interface it implements.
     */
    private HireMakePresenter presenter = new HireMakePresenter(this);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hire_make;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        hid = bundle.getLong(BUNDLE_KEY_HID);
        // The price is divided by eight and rounded to a whole hourly amount: 100.0 gives 12.5,
        // which rounds to 13. Anything under 4.0 rounds to 0 and makes this return false, as does
        // a missing uid, which reads as 0.
        price = Math.round(bundle.getDouble(BUNDLE_KEY_PRICE) / 8);
        return hid > 0 && price > 0;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(getResources().getString(R.string.talents_detail));
        mLayout.setSelected(true);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        mDateField.setText(formatter(mCurrentYear, mCurrentMonth + 1, mCurrentDay));
        // A zero-day, one-hour span is the default, so the first cost shown equals one hourly
        // amount.
        mHour=1;
        mWholeCast.setText(mHour * price + "");
        mWorkSpend.setText(mHour + "");
        mAppointSpan.setText(String.format("%d 天   %d 小时", mDay, mHour));
    }

    @OnClick(R.id.btn_submit)
    void appointHim() {

        final Calendar calendar = Calendar.getInstance();
        // set replaces only year, month and day, so the submitted instant keeps the current time
        // of day.
        calendar.set(mCurrentYear, mCurrentMonth, mCurrentDay);
        final String location = mLocation.getText().toString();
        // An invalid form only shows a toast; nothing is sent.
        if (presenter.validate(mDay, mHour, calendar, location)) {
            DialogHelp.getConfirmDialog(this, "确定该预约?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.submit(hid, mDay, mHour, calendar.getTimeInMillis(), location);
                    dialog.dismiss();
                    // The waiting dialog is kept in a field so that either presenter callback can
                    // close it; because it is not cancelable, it stays up until one of them runs.
                    mWaitingDialog = DialogHelp.getWaitDialog(HireMakeActivity.this, "表单提交中...");
                    mWaitingDialog.setCancelable(false);
                    mWaitingDialog.show();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            ToastUtils.showToast(this, "请确定你的表单是否填写完整");
        }
    }

    @OnClick(R.id.ll_work_on)
    void datePicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_popup_datepicker, null);
        final DatePicker mDatePicker = (DatePicker) view.findViewById(R.id.dp_picker);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        long currentTime = calendar.getTimeInMillis();
        //设置时间限制
        mDatePicker.setMaxDate(currentTime + 365 * 24 * 60 * 60 * 1000l);
        // The minimum sits one second before now, so today stays selectable.
        mDatePicker.setMinDate(currentTime - 1 * 1000l);
        DialogHelp.getCustomDialog(this, view, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button writes the shared date fields; cancelling keeps the
                // previous date.
                mCurrentYear = mDatePicker.getYear();
                mCurrentMonth = mDatePicker.getMonth();
                mCurrentDay = mDatePicker.getDayOfMonth();
                mDateField.setText(formatter(mCurrentYear, mCurrentMonth + 1, mCurrentDay));
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.ll_appoint_on)
    void timePicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_day_hour_picker, null);
        final NumberPicker mDayPicker = (NumberPicker) view.findViewById(R.id.days);
        final NumberPicker mHourPicker = (NumberPicker) view.findViewById(R.id.hours);
        // Hours stop at 7, so a full eight hours is expressed as one day.
        mDayPicker.setMaxValue(15);
        mDayPicker.setMinValue(0);
        mHourPicker.setMaxValue(7);
        mHourPicker.setMinValue(1);
        // The two listeners keep the span from being zero. Once days leave 0, hours may drop to 0
        // to allow whole days. When days return to 0, hours must be at least 1 again. The hour
        // listener mirrors this for days.
        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (oldVal > 0 && newVal == 0) {
                    mHourPicker.setMinValue(1);
                }
                if (oldVal == 0 && newVal > 0) {
                    mHourPicker.setMinValue(0);
                }
            }
        });
        mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (oldVal > 0 && newVal == 0) {
                    mDayPicker.setMinValue(1);
                }
                if (oldVal == 0 && newVal > 0) {
                    mDayPicker.setMinValue(0);
                }

            }
        });
        DialogHelp.getCustomDialog(this, view, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDay = mDayPicker.getValue();
                mHour = mHourPicker.getValue();
                // Total hours are days times eight plus hours: 2 days and 3 hours give 19, which
                // at a rate of 13 costs 247.
                mWholeCast.setText((mDay * 8 + mHour) * price + "");
                mAppointSpan.setText(String.format("%d 天   %d 小时", mDay, mHour));
                mWorkSpend.setText((mDay * 8 + mHour) + "");
                mWholeCast.setVisibility(View.VISIBLE);
                mWorkSpend.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Builds "year - MM - DD" and pads single digits with a zero, so month 3 and day 7 become "03"
     * and "07"; callers pass a one-based month.
     */
    private String formatter(int year, int month, int day) {
        String result = "";
        result += year;
        result += " - ";
        if (month <= 9) {
            result += "0";
        }
        result += month;
        result += " - ";
        if (day <= 9) {
            result += "0";
        }
        result += day;
        return result;
    }

    @Override
    public void onSubmitSuccessful() {
        if (mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
        ToastUtils.showToast("预约成功!");
        // Success closes the screen, while failure below leaves it open.
        finish();
    }

    @Override
    public void onSubmitFailed(String message) {
        if (mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
        // An empty or null message falls back to a generic failure text.
        ToastUtils.showToast(this,TextUtils.isEmpty(message) ? "预约失败" : message);
    }
}
