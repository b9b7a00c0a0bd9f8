package net.bravevel.zb.open;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 分享到第三方平台(微信、微博、QQ)
 */
public final class OpenShare {

    public static void share(String transaction, Activity activity, int type, String title, String summary,
                             String url, Bitmap bitmap) {
    }
}
