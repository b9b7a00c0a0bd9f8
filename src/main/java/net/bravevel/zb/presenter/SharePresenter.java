/*
 * Shares a title and URL from a ShareView by one of three routes, chosen by the view's share type:
 * the system chooser, the view's own friend-sharing callback, or OpenShare for every other type.
 * The view is asked for type, title, URL and activity on each call. The summary and image are
 * fetched once and cached for later shares. copyLink puts the URL on the clipboard, and destroy
 * recycles the cached image.
 */
package net.bravevel.zb.presenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;

import java.text.MessageFormat;
import java.util.UUID;

import net.bravevel.zb.R;
import net.bravevel.zb.open.OpenShare;
import net.bravevel.zb.presenter.view.ShareView;

public class SharePresenter {

    private ShareView mView;
    private String mShareSummary;
    private Bitmap mShareImg;
    private String mTransaction;

    public SharePresenter(ShareView view) {

        this.mView = view;
        // A random id made once per presenter, so every OpenShare call from this instance passes
        // the same value.
        mTransaction = UUID.randomUUID().toString();
    }

    public void share() {
        // 分享
        final int type = mView.getShareType();
        // Both in-app routes build the same text from the label_share_format resource, with title
        // and URL as its two arguments. Neither route uses the summary or the image.
        if (type == ShareView.TYPE_MORE) {
            final Activity activity = mView.getActivity();

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    MessageFormat.format(
                            activity.getResources().getString(R.string.label_share_format),
                            mView.getShareTitle(),
                            mView.getShareUrl()
                    )
            );
            shareIntent.setType("text/plain");

            // 设置分享列表的标题，并且每次都显示分享列表
            activity.startActivity(
                    Intent.createChooser(shareIntent, activity.getResources()
                            .getString(R.string.label_share_to)));
        } else if (type == ShareView.TYPE_FRIEND) {
            final Activity activity = mView.getActivity();
            mView.shareToFriend(MessageFormat.format(
                    activity.getResources().getString(R.string.label_share_format),
                    mView.getShareTitle(),
                    mView.getShareUrl()
            ));

        } else {
            // 确保值初始化
            init();

            // This reads getShareType again instead of using type. The summary and image come from
            // the cache that init fills.
            OpenShare.share(mTransaction, mView.getActivity(),
                    mView.getShareType(),
                    mView.getShareTitle(),
                    mShareSummary,
                    mView.getShareUrl(),
                    mShareImg
            );
        }
    }

    public void copyLink() {
        final ClipboardManager clipboard = (ClipboardManager) mView.getActivity()
                .getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboard.setText(mView.getShareUrl());
    }

    private void init() {
        if (mShareSummary == null)
            mShareSummary = mView.getShareSummary();
        if (mShareImg == null)
            mShareImg = mView.getShareImg();
    }

    public void destroy() {
        if (mShareImg != null) {
            try {
                mShareImg.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
