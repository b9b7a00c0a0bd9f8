/*
 * Shows the installed version name and asks the server for the latest version as soon as the
 * widgets are set up. When the server reports a higher versionCode, the screen shows the new
 * version name and a tip, and the update row opens the download dialog; otherwise the row says the
 * app is current. The other rows share a text message or open web pages in BrowserActivity.
 */
package net.bravevel.zb.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.common.app.BackActivity;
import net.bravevel.common.utils.AppUtil;
import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.system.AppVersionInfo;
import net.bravevel.zb.ui.base.BrowserActivity;
import net.bravevel.zb.utils.CheckVersionUtils;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 关于页面
 */
public class AboutActivity extends BackActivity {

    /**
     * These three views are bound by the hand-kept AboutActivity$$ViewBinder; renaming a field
     * means renaming it there too.
     */
    @Bind(R.id.tv_version_name)
    TextView versionName;
    @Bind(R.id.tv_about_update)
    TextView tvVersion;
    @Bind(R.id.tv_about_update_tip)
    TextView tvVersionTip;

    private String updateString;
    /**
     * Stays false until onSuccess finds a newer version, so a tap on the update row before the
     * reply arrives, or after it failed, only shows the up-to-date toast.
     */
    private boolean hasNewVersion;
    /**
     * Last server reply, passed to CheckVersionUtils when the user asks to update.
     */
    private AppVersionInfo appVersionInfo;
    private String downloadUrl;
    private int versionCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Runs asynchronously; the version label below is set before the reply can arrive.
        doCheckVersionUpdate();

        // An installed version name of 1.2.0 is shown as V1.2.0.
        versionName.setText(String.format("V%s", AppUtil.getAppVersionName(this)));
    }

    @Override
    @OnClick({R.id.about_update,
            R.id.tv_oscsite,
            R.id.tv_knowmore,
            R.id.setting_share})
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.setting_share:
                // Sent through a plain ACTION_SEND text intent, so the system decides which apps
                // can receive it.
                shareText("嗨, \n\n我刚在我的安卓手机下载了 开源中国众包。 \n\n这个软件可以展示你的作品，让智慧实现价值转换！出售自己的服务，服务别人同时赢得收入！\n\n现在就到 https://www.crowdsource.example/apps 下载吧！");
                break;
            case R.id.about_update:
                if (hasNewVersion) {
                    CheckVersionUtils.showDownloadDialog(this, appVersionInfo, false);
                } else {
                    ToastUtils.showToast("已经是最新版本");
                }

                break;

            case R.id.tv_oscsite:
                // 官网
                BrowserActivity.show(this, "http://www.crowdsource.example/");
                break;

            case R.id.tv_knowmore:
                BrowserActivity.show(this, "http://www.crowdsource.example/help");
                break;

            default:
                break;
        }
    }


    private void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        // No chooser is wrapped around the intent, so the system's default resolution for
        // ACTION_SEND applies.
        startActivity(sendIntent);
    }

    private void doCheckVersionUpdate() {
        ZbApi.checkAppVersion(new ZbCallback<AppVersionInfo>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // On failure only a network-error toast appears; hasNewVersion stays false and the
                // labels keep their layout text.
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(AppVersionInfo response) {
                // A null reply changes nothing, leaving the screen in its not-yet-checked state.
                if (response != null) {
                    appVersionInfo = response;
                    int hostVersionCode = AppUtil.getAppVersionCode(AboutActivity.this);
                    // Only a strictly higher code counts: installed 5 against server 6 marks an
                    // update, while 6 against 6 shows the up-to-date text.
                    if (hostVersionCode < appVersionInfo.android.versionCode) {
                        downloadUrl = appVersionInfo.android.downloadUrl;
                        versionCode = appVersionInfo.android.versionCode;
                        updateString = appVersionInfo.android.updateLog;

                        hasNewVersion = true;
                        tvVersion.setText(appVersionInfo.android.versionName);
                        tvVersionTip.setVisibility(View.VISIBLE);
                    } else {
                        tvVersion.setText("已经是最新版本");
                    }
                }
            }
        });
    }
}
