/*
 * Shows one chat message bubble. Its layout is fixed when the holder is built, and its content is
 * bound for each message. The constructor decodes the adapter's view type into a side (incoming or
 * outgoing) and a message kind, then inflates and colors the matching content layout inside
 * mContent. setModel records the message id and send status, fills in the avatar and date, and
 * dispatches on the model's kind to fill the inflated views. A click on the content or on the
 * status indicator reaches onClick, which can post a resend request on the event bus.
 */
package net.bravevel.zb.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import de.greenrobot.event.EventBus;

import net.bravevel.zb.R;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.view.ChatViewModel;
import net.bravevel.zb.presenter.ChatPresenter;
import net.bravevel.zb.utils.UrlUtils;
import net.qiujuer.genius.ui.widget.Loading;

/**
 * 聊天View
 */

public class ChatMessageHolder extends BaseHolder<ChatViewModel> implements View.OnClickListener {
    private ImageView mAvatar;
    private TextView mDate;
    private RelativeLayout mContent;
    private Loading mLoading;

    /**
     * True for received messages, which get dark text and the blue file icon; it is set once from
     * the view type.
     */
    private boolean mIsLeft;
    /**
     * -1 means no message is bound yet, so onClick ignores clicks until setModel stores a real id.
     */
    private long mMsgId = -1;
    private int mMsgType = -1;
    /**
     * Holds the last status passed to setStatus; onClick reads it to decide whether to resend.
     */
    private int mStatus = 0;

    public ChatMessageHolder(View itemView, int type) {
        super(itemView);

        mAvatar = (ImageView) itemView.findViewById(R.id.chat_item_avatar);
        mDate = (TextView) itemView.findViewById(R.id.chat_item_date);
        mContent = (RelativeLayout) itemView.findViewById(R.id.chat_item_layout_content);
        // Only outgoing rows (type 20 and up) look for the status indicator. For received rows
        // mLoading stays null, and setStatus then only records the status.
        if (type >= 20) {
            mLoading = (Loading) itemView.findViewById(R.id.chat_item_loading);
            if (mLoading != null)
                mLoading.setOnClickListener(this);
        }

        // 20 以上为发送的消息，10 以上为接收的消息
        if (type >= 20) {
            // For example, type 23 gives kind 3 laid out on the outgoing side, and type 13 gives
            // the same kind on the incoming side.
            mMsgType = (type - 20);
            mIsLeft = false;
        } else {
            mMsgType = (type - 10);
            mIsLeft = true;
        }
        // Clears any child views before inflating exactly one content layout for this kind.
        mContent.removeAllViews();
        switch (mMsgType) {
            case Message.MSG_TYPE_TEXT:
                inflate(R.layout.layout_chat_text, mContent);
                TextView textView = (TextView) findViewById(R.id.chat_item_content_text);
                if (mIsLeft)
                    textView.setTextColor(getColor(R.color.black));
                else
                    textView.setTextColor(getColor(R.color.white));
                break;
            case Message.MSG_TYPE_PHOTO:
                inflate(R.layout.layout_chat_image, mContent);
                break;
            case Message.MSG_TYPE_FILE:
                inflate(R.layout.layout_chat_file, mContent);
                TextView fileName = findView(R.id.chat_item_content_txt_fileName);
                TextView fileSize = findView(R.id.chat_item_content_txt_fileSize);
                ImageView imageView = findView(R.id.chat_item_content_img_icon);
                if (mIsLeft) {
                    imageView.setImageResource(R.mipmap.ic_chat_file_blue);
                    fileName.setTextColor(getColor(R.color.black));
                    fileSize.setTextColor(getColor(R.color.black));
                } else {
                    imageView.setImageResource(R.mipmap.ic_chat_file_white);
                    fileName.setTextColor(getColor(R.color.white));
                    fileSize.setTextColor(getColor(R.color.white));

                }
                break;
            default:
                inflate(R.layout.layout_chat_default, mContent);
                break;
        }
        // mContent and mLoading both use this holder as their click listener.
        mContent.setOnClickListener(this);
    }

    private void setMsgId(long msgId) {
        this.mMsgId = msgId;
    }

    public long getMsgId() {
        return mMsgId;
    }

    /**
     * Waiting to send shows a running spinner, a failed send shows a stopped indicator, and any
     * other status hides it.
     */
    public void setStatus(int status) {
        this.mStatus = status;

        if (mLoading != null) {
            if (status == Message.STATUS_SEND_WAIT) {
                mLoading.setProgress(0);
                mLoading.setAutoRun(true);
                mLoading.setVisibility(View.VISIBLE);
            } else if (status == Message.STATUS_SEND_FAILED) {
                mLoading.setAutoRun(false);
                mLoading.setVisibility(View.VISIBLE);
                mLoading.setProgress(1);
            } else {
                mLoading.setVisibility(View.GONE);
            }
        }
    }

    public void setModel(ChatViewModel model, RequestManager imgLoader) {
        setMsgId(model.getMsgId());
        setStatus(model.getStatus());
        setHead(model.getSend(), imgLoader);
        setDate(model.getCreateStr());
        // The content setters look up views in the layout inflated by the constructor. The adapter
        // must therefore create this holder with a view type whose kind matches getBType, or those
        // lookups find nothing.
        switch (model.getBType()) {
            case Message.MSG_TYPE_TEXT:
                setTextData(model, imgLoader);
                break;
            case Message.MSG_TYPE_PHOTO:
                setImageData(model, imgLoader);
                break;
            case Message.MSG_TYPE_FILE:
                setFileData(model, imgLoader);
                break;
            default:
                setDefaultData(model, imgLoader);
                break;
        }
    }

    public void setDate(String date) {
        // A null date hides the date row entirely, while any non-null string, even an empty one,
        // shows it.
        if (date == null)
            mDate.setVisibility(View.GONE);
        else {
            mDate.setText(date);
            mDate.setVisibility(View.VISIBLE);
        }
    }

    public void setHead(User user, RequestManager imgLoader) {
        // With no user, or with an empty portrait URL, the avatar view is left as it is and keeps
        // whatever it showed before.
        if (user != null) {
            String url = user.getPortrait();
            if (!TextUtils.isEmpty(url)) {
                loadImg(imgLoader, mAvatar, url, R.drawable.bg_head);
            }
        }
    }

    private void setDefaultData(ChatViewModel model, RequestManager imgLoader) {

    }

    private void setTextData(ChatViewModel model, RequestManager imgLoader) {
        TextView textView = (TextView) mContent.findViewById(R.id.chat_item_content_text);
        // The link color follows the model's isReceive flag, not mIsLeft.
        String linkColor = model.isReceive() ? "#4D9AE0" : "#92EAF4";
        String body = model.getBody();
        // Any '<' in the body sends it through HTML handling, and other text goes through
        // handleText; both receive the link color.
        if (body.contains("<"))
            UrlUtils.handleHtmlText(textView, body, linkColor);
        else
            UrlUtils.handleText(textView, body, linkColor);
    }

    private void setImageData(ChatViewModel model, RequestManager imgLoader) {
        ImageView imageView = (ImageView) mContent.findViewById(R.id.chat_item_content_image);
        // For an image message, the body is used as the image URL and loaded with holderId 0.
        loadImg(imgLoader, imageView, model.getBody());
    }

    private void setFileData(ChatViewModel model, RequestManager imgLoader) {
        TextView name = (TextView) mContent.findViewById(R.id.chat_item_content_txt_fileName);
        name.setText(model.getFileName());
        TextView size = (TextView) mContent.findViewById(R.id.chat_item_content_txt_fileSize);
        size.setText(model.getFileSize());
    }

    /**
     * Only a known message id (>= 0) in the failed state posts a resend request on the event bus.
     */
    @Override
    public void onClick(View v) {
        AppModel.logDebug("Msg Click:" + mMsgId + " status:" + mStatus);
        if (mMsgId >= 0) {
            // 发送失败的消息点击后重新发送
            if (mStatus == Message.STATUS_SEND_FAILED) {
                // Only the message id travels with the resend request.
                ChatPresenter.SendPackage sendPackage = new ChatPresenter.SendPackage();
                sendPackage.msgId = mMsgId;
                EventBus.getDefault().post(sendPackage);
            }
        }
    }
}
