/*
 * Builds the app's dialogs: wait spinners, message, confirm, list, text-input and custom-view
 * alerts, plus a date picker that writes into a TextView. Every builder comes from getDialog. The
 * getConfirmDialog overloads fill in default labels or resolve string resources and then funnel
 * into the six-argument String version. Builders are returned unshown, so callers can still
 * override the title, buttons or cancelable flag before or after show().
 */
package net.bravevel.zb.utils;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.bravevel.common.utils.DateUtil;
import net.bravevel.zb.R;
import net.bravevel.zb.presenter.AppPresenter;
import net.qiujuer.genius.ui.Ui;

public class DialogHelp {
    /**
     * Builder基类
     */
    public static AlertDialog.Builder getDialog(Context ctx) {
        return new AlertDialog.Builder(ctx);
    }

    /**
     * 耗时对话框
     */
    public static ProgressDialog getWaitDialog(Context ctx, String text) {
        // The dialog is created but not shown. An empty text leaves it with no message.
        ProgressDialog pdialog = new ProgressDialog(ctx);
        if (!TextUtils.isEmpty(text)) {
            pdialog.setMessage(text);
        }

        return pdialog;
    }

    /**
     * 耗时对话框
     */
    public static ProgressDialog getWaitDialog(Context ctx, int text) {
        ProgressDialog pdialog = new ProgressDialog(ctx);
        // A resource id above zero is looked up through the application rather than ctx. 0 means
        // no message.
        if (text > 0)
            pdialog.setMessage(AppPresenter.getApplication().getString(text));

        return pdialog;
    }

    /**
     * 提示消息对话框
     *
     * @param ctx     上下文
     * @param message 显示得消息
     */
    public static AlertDialog.Builder getMessageDialog(Context ctx,
                                                       String message, OnClickListener onClickListener) {
        AlertDialog.Builder builder = getDialog(ctx);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.label_opt_ok, onClickListener);
        // Not cancelable, so the user must press the OK button to close it.
        builder.setCancelable(false);
        return builder;
    }

    public static AlertDialog.Builder getMessageDialog(Context ctx,
                                                       String message) {
        return getMessageDialog(ctx, message, null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context ctx,
                                                       String message, OnClickListener okClickListener) {
        // Both labels are resource ids here, so this goes through the int overload, which turns
        // them into strings.
        return getConfirmDialog(ctx, message, R.string.label_opt_ok,
                R.string.label_opt_cancel, okClickListener, null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context ctx,
                                                       String message, String cancel,
                                                       OnClickListener okClickListener) {
        return getConfirmDialog(ctx, message,
                ctx.getString(R.string.label_opt_ok), cancel, okClickListener,
                null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context ctx,
                                                       String message, OnClickListener okClickListener,
                                                       OnClickListener cancelClickListener) {
        return getConfirmDialog(ctx, message, R.string.label_opt_ok,
                R.string.label_opt_cancel, okClickListener, cancelClickListener);
    }

    public static AlertDialog.Builder getConfirmDialog(Context ctx,
                                                       String message, String okString, String cancelString,
                                                       OnClickListener okClickListener) {
        return getConfirmDialog(ctx, message, okString, cancelString,
                okClickListener, null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context ctx,
                                                       String message, int okString, int cancelString,
                                                       OnClickListener okClickListener,
                                                       OnClickListener cancelClickListener) {
        // Resolves both label ids with ctx's resources and passes the strings on to the final
        // overload.
        Resources res = ctx.getResources();
        return getConfirmDialog(ctx, message, res.getString(okString),
                res.getString(cancelString), okClickListener,
                cancelClickListener);
    }

    public static AlertDialog.Builder getConfirmDialog(Context ctx,
                                                       String message, String okString, String cancelString,
                                                       OnClickListener okClickListener,
                                                       OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = getDialog(ctx);
        builder.setMessage(message);
        // Every confirm dialog starts with the label_hint title. Callers such as CheckVersionUtils
        // replace it after showing.
        builder.setTitle(R.string.label_hint);
        builder.setPositiveButton(okString, okClickListener);
        builder.setNegativeButton(cancelString, cancelClickListener);
        // Not cancelable, so the user has to press one of the two buttons.
        builder.setCancelable(false);
        return builder;
    }

    public static AlertDialog.Builder getSelectDialog(Context ctx,
                                                      String[] arrays, OnClickListener onClickListener) {
        AlertDialog.Builder builder = getDialog(ctx);
        builder.setItems(arrays, onClickListener);
        // The cancel label sits on the positive button with a null listener, so pressing it only
        // closes the list.
        builder.setPositiveButton(R.string.label_opt_cancel, null);
        return builder;
    }

    public static AlertDialog.Builder getInputDialog(Context ctx,
                                                     AppCompatEditText et, OnClickListener confirmClick) {
        return getInputDialog(ctx, null, et, confirmClick);
    }

    public static AlertDialog.Builder getInputDialog(Context ctx, String title,
                                                     AppCompatEditText et, OnClickListener confirmClick) {
        AlertDialog.Builder builder = getDialog(ctx);
        // The field is wrapped in a FrameLayout padded 16dp on all sides, and only its own side
        // padding is changed to 12dp. et must not already have a parent, because addView throws
        // for a view that is attached elsewhere.
        FrameLayout container = new FrameLayout(ctx);
        int padding = (int) Ui.dipToPx(ctx, 16);
        container.setPadding(padding, padding, padding, padding);
        padding = (int) Ui.dipToPx(ctx, 12);
        et.setPadding(padding, et.getPaddingTop(), padding,
                et.getPaddingBottom());
        container.addView(et);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setView(container);
        builder.setPositiveButton(R.string.label_opt_ok, confirmClick);
        builder.setNegativeButton(R.string.label_opt_cancel, null);

        return builder;
    }

    public static AlertDialog.Builder getCustomDialog(Context ctx, View v,
                                                      int title) {
        AlertDialog.Builder builder = getDialog(ctx);
        // A title id of 0 means no title. The String overload below uses null for the same
        // purpose.
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.setView(v);
        return builder;
    }

    public static AlertDialog.Builder getCustomDialog(Context ctx, View v,
                                                      int title, OnClickListener okClickListener,
                                                      OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = getDialog(ctx);
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.setView(v);
        builder.setPositiveButton(R.string.label_opt_ok, okClickListener);
        builder.setNegativeButton(R.string.label_opt_cancel, cancelClickListener);
        return builder;
    }

    public static AlertDialog.Builder getCustomDialog(Context ctx, View v,
                                                      String title, OnClickListener okClickListener,
                                                      OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = getDialog(ctx);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(v);
        builder.setPositiveButton(R.string.label_opt_ok, okClickListener);
        builder.setNegativeButton(R.string.label_opt_cancel, cancelClickListener);
        return builder;
    }

    public static void getDateDialog(String title, final TextView textView) {
        // Today's date is split into year, month and day to preset the picker. The month defaults
        // to 1 so that the shift to 0-based below still yields a valid index.
        String[] items = DateUtil.getSystemDataTime("yyyy-MM-dd").split("-");
        int syear = toInt(items[0], 0);
        int smonth = toInt(items[1], 1);
        int sday = toInt(items[2], 0);
        DatePickerDialog datePickerDialog = new DatePickerDialog(textView.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePickerDialog months are 0-based, so 1 is added back. Parts are not
                // zero-padded: month index 2 and day 5 give year-3-5.
                textView.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
            }
        }, syear, smonth - 1, sday);
        datePickerDialog.setTitle(title);
        datePickerDialog.show();
    }

    /**
     * Any exception, including null or non-numeric text, returns defValue.
     */
    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defValue;
    }
}
