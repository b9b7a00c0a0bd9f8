/*
 * Wraps platform services: the device phone number, this app's package info, opening a link in the
 * browser, copying text to the clipboard and composing an SMS. Lookups go through AppModel's
 * application context. The browser helper shows a toast instead of failing when the link is bad.
 */
package net.bravevel.zb.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import net.bravevel.zb.model.AppModel;

public class SystemUtils {
    public static String getMobilePhone() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppModel.getApplication().
                    getSystemService(Context.TELEPHONY_SERVICE);

            // Drops the first three characters of the line number. A null number, a shorter
            // string, or any other exception returns "".
            return telephonyManager.getLine1Number().substring(3);
        } catch (Exception e) {
            return "";
        }
    }

    public static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = AppModel.getApplication().getPackageManager();
            pi = pm.getPackageInfo(AppModel.getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // A missing package gives an empty PackageInfo rather than null, so callers can read its
        // fields without a null check.
        if (pi == null) {
            pi = new PackageInfo();
        }

        return pi;
    }

    public static void openBrowse(Activity ctx,String url){
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ctx.startActivity(intent);
        } catch (Exception e) {
            // A bad or unparseable URL, or one no app can open, is reported with a toast instead
            // of an exception.
            ToastUtils.showToast("链接有误");
        }
    }

    public static void copyText(Context context,String s){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label and holds plain text. The toast confirms the copy.
        ClipData clip = ClipData.newPlainText(null, s);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast("文字已经复制");
    }

    public static void sendSms(android.app.Activity ctx, String phoneNumber, String msg) {
        // The "smsto:" URI addresses the message, and the "sms_body" extra pre-fills its text. No
        // activity check is made before starting it.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", msg);
        ctx.startActivity(it);
    }
}
