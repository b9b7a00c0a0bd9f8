/*
 * Checks the server for a newer Android build and offers or starts its download.
 * doCheckVersionUpdate calls ZbApi.checkAppVersion. It shows the wait dialog and error or
 * up-to-date toasts only when isShowTip is set. On a newer remote versionCode it calls
 * showDownloadDialog. That method either starts UpdateService directly or asks the user first.
 * ConfigModel holds the shared state between the two methods: the skip choice saved from the
 * dialog is read back on later checks to stay silent for that version.
 */
package net.bravevel.zb.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.MessageFormat;

import net.bravevel.common.utils.AppUtil;
import net.bravevel.common.utils.NetUtil;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.system.AppVersionInfo;
import net.bravevel.zb.model.xml.ConfigModel;
import net.bravevel.zb.service.UpdateService;

public class CheckVersionUtils {
    public static void doCheckVersionUpdate(final Activity aty, final boolean isShowTip) {
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(aty, "正在检查新版本");
        ZbApi.checkAppVersion(new ZbCallback<AppVersionInfo>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                if (isShowTip) {
                    waitDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isShowTip) {
                    waitDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                if (isShowTip) {
                    ToastUtils.showNetWorkError();
                }
            }

            @Override
            public void onSuccess(AppVersionInfo response) {
                // A null response ends the check without any message, even when isShowTip is set.
                if (response != null) {
                    int hostVersionCode = AppUtil.getAppVersionCode(aty);// 当前版本的版本号
                    int remoteVersionCode = response.android.versionCode;
                    if (hostVersionCode < remoteVersionCode) {
                        // 跳过此版本更新
                        int jumpVersion = new ConfigModel().getJumpUpdateVersion();
                        // This return happens before any isShowTip check, so a manual check on a
                        // skipped version also shows nothing.
                        if (jumpVersion == response.android.versionCode)
                            return;

                        showDownloadDialog(aty, response, true);
                    } else {
                        if (isShowTip) {
                            ToastUtils.showToast("已经是新版本");
                        }
                    }
                }
            }
        });
    }

    /**
     * UpdateService reads the URL and version code from the "download_url" and "download_version"
     * extras.
     */
    public static void doDownload(Activity aty, String url, int version) {
        Intent intent = new Intent(aty, UpdateService.class);
        intent.putExtra("download_url", url);
        intent.putExtra("download_version", version);
        aty.startService(intent);
    }

    public static void showDownloadDialog(final Activity aty, final AppVersionInfo info, final boolean isWifiAuto) {
        // UpdateService.isDownload is a static flag. While it is set, no second download or dialog
        // is started.
        if (UpdateService.isDownload) {
            ToastUtils.showToast("已经在后台下载新版本，请稍后");
        } else if (new ConfigModel().isWifiUpdate() && NetUtil.isWifi(aty) && isWifiAuto) {
            doDownload(aty, info.android.downloadUrl, info.android.versionCode);
        } else {
            // Each button only dismisses the dialog after its action. Skipping stores this
            // versionCode, and doCheckVersionUpdate compares it with the remote code on later
            // checks.
            AlertDialog dialog = DialogHelp.getConfirmDialog(aty, info.android.updateLog, "更新", "跳过该版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doDownload(aty, info.android.downloadUrl, info.android.versionCode);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 记录下跳过的版本
                    ConfigModel model = new ConfigModel();
                    model.setJumpUpdateVersion(info.android.versionCode);
                    model.save();
                }
            }).show();
            // The title and cancelable flag are set after show(). They replace the label_hint
            // title and the non-cancelable setting that getConfirmDialog put on the builder, so
            // the user can dismiss the dialog with the back key.
            dialog.setTitle(MessageFormat.format("发现新版本({0})", info.android.versionName));
            dialog.setCancelable(true);
        }
    }
}
