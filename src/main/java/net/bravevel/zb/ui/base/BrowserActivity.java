/*
 * Opens one URL, passed in the start bundle, in an in-app WebView with JavaScript enabled. show
 * packs the URL, initBundle reads it back, and initLoad, run from initWidget, loads it. Back
 * presses step through the WebView history before they leave the activity.
 */
package net.bravevel.zb.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.bravevel.zb.R;
import net.bravevel.zb.utils.ActivityUtils;

/**
 * 内置浏览器，打开 url
 */
public class BrowserActivity extends BaseBackActivity {
    private static final String BUNDLE_KEY_URL = "bundle_key_url";

    protected String url;
    private WebView mWebView;

    public static void show(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_URL, url);
        ActivityUtils.showActivity(context, BrowserActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A null bundle leaves url null, and that null is then passed to loadUrl.
        if (bundle != null)
            url = bundle.getString(BUNDLE_KEY_URL);
        return super.initBundle(bundle);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initLoad();
    }

    /**
     * 在页面中打开 url，页面中的链接也在这里打开
     */
    protected void initLoad() {
        mWebView = findView(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links tapped on the page inside this WebView instead of
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initLoad has assigned mWebView.
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }
}
