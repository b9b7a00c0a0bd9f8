// Stand-in for the share SDKs of WeChat, Weibo and QQ, which can't be had here: no platform is
// reached, the user is told that sharing to it is not available.
package net.bravevel.zb.open;

import android.app.Activity;
import android.graphics.Bitmap;

import net.bravevel.zb.presenter.view.ShareView;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 分享到第三方平台(微信、微博、QQ)
 */
public final class OpenShare {

    /**
     * Only type changes the outcome: the user gets a toast naming the platform, and nothing is
     * sent anywhere.
     */
    public static void share(String transaction, Activity activity, int type, String title, String summary,
                             String url, Bitmap bitmap) {
        // Any type other than the WeChat friend, WeChat moments and Weibo constants is reported as
        // QQ.
        String platform = type == ShareView.TYPE_WX ? "微信好友" : type == ShareView.TYPE_WXF ? "微信朋友圈"
                : type == ShareView.TYPE_WB ? "新浪微博" : "QQ";
        ToastUtils.showToast("暂不支持分享到" + platform);
    }
}
