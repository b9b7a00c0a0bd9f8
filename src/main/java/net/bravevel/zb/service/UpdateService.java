/*
 * Downloads an update package from the url extra into a Download folder under external storage,
 * shows its progress in a notification, and hands it to the system installer only when its package
 * name and signatures match the running app. onStartCommand picks the target file and starts
 * Http.downloadAsync. The callback then runs onStart, which builds the notification, before
 * onProgress updates that same notification. onSuccess checks the file and installs it, and
 * onFinish removes the notification, clears the static isDownload flag and stops the service.
 */
package net.bravevel.zb.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;

import net.bravevel.common.http.Http;
import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.MainActivity;
import net.bravevel.zb.utils.ToastUtils;

public class UpdateService extends Service {
    /**
     * Intent extra key for the package url; an empty or missing value makes the service stop at
     * once.
     */
    public static final String DOWNLOAD_URL = "download_url";
    /**
     * Intent extra key for an int version code that goes into the file name, with 0 when absent.
     */
    public static final String DOWNLOAD_VERSION = "download_version";
    /**
     * Static flag, true from the moment a download starts until onFinish, readable by other code
     * to see whether an update is in progress.
     */
    public static boolean isDownload = false;
    private NotificationManager manager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class result is returned unchanged at the end; the work itself runs
        // asynchronously in the callback.
        int result = super.onStartCommand(intent, flags, startId);
        // The system passes a null intent when it restarts the sticky service; there is then no
        // url and the service stops.
        String url = intent == null ? null : intent.getStringExtra(DOWNLOAD_URL);
        if (!TextUtils.isEmpty(url)) {
            isDownload = true;
            // For version 12 the name ends in _12.apk, so each version gets its own file and a
            // repeat download of one version reuses the same path.
            File storeFile = getSaveFile("Download", "OSChina_ZB_" + intent.getIntExtra(DOWNLOAD_VERSION, 0) + ".apk");
            // getSaveFile never returns null as it stands, so this branch is reached only if that
            // changes.
            if (storeFile == null) {
                ToastUtils.showToast("No write permissions.");

            } else {
                // Assigned before the download starts, because onProgress and onFinish post to and
                // cancel through it.
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Http.downloadAsync(url, storeFile.getPath(), new ZbCallback<File>() {
                    float progress = 0;
                    Notification notification;
                    RemoteViews views;


                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        Intent it = new Intent(UpdateService.this, MainActivity.class);
                        // Tapping the notification opens MainActivity; FLAG_ONE_SHOT lets this
                        // PendingIntent fire only once.
                        PendingIntent pi = PendingIntent.getActivity(UpdateService.this, 0, it, PendingIntent.FLAG_ONE_SHOT);
                        Notification.Builder builder = new Notification.Builder(UpdateService.this);
                        builder.setAutoCancel(false);
                        views = new RemoteViews(getApplication().getPackageName(), R.layout.layout_progress);
                        // Starts with max 0 and progress 0; onProgress replaces both with the real
                        // byte counts.
                        views.setProgressBar(R.id.pb_download, 0, 0, false);
                        views.setTextViewText(R.id.tv_download_tip, MessageFormat.format("正在下载OSC众包新版本({0})", calPercentage(progress) + "%"));
                        builder.setContent(views);
                        builder.setSmallIcon(R.mipmap.ic_launcher);
                        builder.setContentIntent(pi);
                        // Kept in a field so onProgress can reuse its contentView and repost it
                        // under the same id.
                        notification = builder.getNotification();
                    }

                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                        ToastUtils.showToast(UpdateService.this, "更新包下载失败");
                    }

                    @Override
                    public void onSuccess(File response) {
                        AppModel.logDebug("UpdateDownload-END:" + response.getPath());
                        // A package that cannot be parsed, belongs to another package or carries
                        // different signatures is treated like a failed download and never
                        // installed.
                        if (!isSignedLikeInstalledApp(UpdateService.this, response)) {
                            ToastUtils.showToast(UpdateService.this, "更新包下载失败");
                            return;
                        }
                        installApk(UpdateService.this, response);
                    }

                    @Override
                    public void onProgress(long current, long count) {
                        // Fraction of bytes done, for example 3 of 4 MB gives 0.75.
                        float p = (float) current / count;
                        AppModel.logDebug("UpdateDownload-RUNNING:" + current + "/" + count);
                        // Refresh the notification only in steps of at least 5%
                        if (progress == 0 || ((p - progress) >= 0.05) || p == 1) {
                            progress = p;
                            // This is the RemoteViews set in onStart, so the edits change the
                            // posted layout in place.
                            RemoteViews view = notification.contentView;
                            view.setProgressBar(R.id.pb_download, (int) count, (int) current, false);
                            view.setTextViewText(R.id.tv_download_tip, MessageFormat.format("正在下载OSC众包新版本({0})", calPercentage(progress) + "%"));
                            // Id 0 is the same id that onFinish cancels.
                            manager.notify(0, notification);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Removes the progress notification before the flag is cleared and the
                        // service stops.
                        manager.cancel(0);
                        isDownload = false;

                        stopSelf();
                    }
                });
            }
        } else {
            stopSelf();
        }
        return result;

    }

    /**
     * Returns the absolute path of the named folder under external storage, creating it first.
     */
    private String getSavePath(String folderName) {
        return getSaveFolder(folderName).getAbsolutePath();
    }

    private File getSaveFolder(String folderName) {
        // mkdirs result is ignored, so the folder is returned even when it could not be created.
        File file = new File(getSDCardPath() + File.separator + folderName + File.separator);
        file.mkdirs();
        return file;
    }

    private String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Falls back to the app cache directory only when building the external path threw, for
     * example when the storage root is unavailable.
     */
    private File getSaveFile(String folderPath, String fileNmae) {
        File file = null;
        try {
            file = new File(getSavePath(folderPath) + File.separator + fileNmae);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file == null) {
            try {
                file = new File(AppPresenter.getApplication().getCacheDir().getAbsolutePath() + File.separator + fileNmae);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Creates an empty file if none exists; an existing file is kept, and an IOException
            // is only printed.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Truncates rather than rounds: 0.876 becomes 87.6 and then "87", so 100 shows only when the
     * fraction is exactly 1.
     */
    private String calPercentage(float progress) {
        DecimalFormat format = new DecimalFormat("#0");
        format.setRoundingMode(RoundingMode.DOWN);
        double percentage = progress * 100;
        return String.valueOf(format.format(percentage));
    }

    /**
     * True only when the archive parses with signatures, names the running app's package, and its
     * signature array equals the installed one element by element and in order.
     */
    private boolean isSignedLikeInstalledApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the archive is rejected.
            return false;
        }
    }

    /**
     * Opens the system package installer on the file; FLAG_ACTIVITY_NEW_TASK is required because
     * the call comes from a Service, not an Activity.
     */
    private void installApk(Context context, File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("application/vnd.android.package-archive");
        intent.setData(Uri.fromFile(file));
        // setType and setData each clear the other, so this call is what leaves both the file Uri
        // and the package MIME type on the intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


}
