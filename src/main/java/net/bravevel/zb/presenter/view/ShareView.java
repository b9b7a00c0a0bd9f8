/*
 * The source of share content for SharePresenter: title, URL, type, summary, image and activity,
 * plus a callback for in-app friend sharing.
 */
package net.bravevel.zb.presenter.view;

import android.app.Activity;
import android.graphics.Bitmap;

public interface ShareView {

    /**
     * SharePresenter handles these two negative types itself and passes any other value to
     * OpenShare.
     */
    int TYPE_MORE       = -1;
    int TYPE_FRIEND     = -2;
    int TYPE_WX = 1;
    int TYPE_WXF = 2;
    int TYPE_WB = 3;
    int TYPE_QQ = 4;

    /**
     * 获取分享的默认标题
     */
    String getShareTitle();

    /**
     * 分享的URL连接
     */
    String getShareUrl();

    /**
     * 分享目标类型
     */
    int getShareType();

    /**
     * 获取要分享的摘要文章 如果文章摘要就是文章内容则不必额外去截取文章的一部分作为摘要
     */
    String getShareSummary();

    /**
     * 获取要分享的图片
     */
    Bitmap getShareImg();

    /**
     * 获取Activity
     */
    Activity getActivity();

    void shareToFriend(String message);
}
