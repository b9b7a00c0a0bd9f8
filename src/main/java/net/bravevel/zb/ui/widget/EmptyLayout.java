/*
 * A centred vertical view with a progress bar, an image and a text; setErrorType switches it
 * between error, loading, no-data and hidden. Every state change goes through setErrorType, which
 * also records the state that the click handler checks. A click reaches the listener from
 * setOnLayoutClickListener only in the error state, after the layout has switched itself to
 * loading.
 */
package net.bravevel.zb.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.bravevel.zb.R;

/**
 * 列表的状态提示：1 网络错误(点击重试)，2 加载中，3 无数据，4 隐藏
 */
public class EmptyLayout extends LinearLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mLoading;
    private final ImageView mImage;
    private final TextView mText;
    /**
     * Read by the click handler. It starts as loading, matching the constructor's last call.
     */
    private int mErrorType = NETWORK_LOADING;
    /**
     * Shown each time the layout enters NODATA. A new value appears only on the next
     * setErrorType(NODATA) call.
     */
    private String mNoDataContent = "暂无相关数据";
    private OnClickListener mListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mLoading = new ProgressBar(context);
        mImage = new ImageView(context);
        mImage.setImageResource(R.drawable.page_icon_empty);
        mText = new TextView(context);
        mText.setTextColor(Color.DKGRAY);
        mText.setGravity(Gravity.CENTER);
        addView(mLoading);
        addView(mImage);
        addView(mText);
        // The internal handler is installed through super. A later outside setOnClickListener call
        // would replace it, and the retry logic with it.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有网络错误时点击重新加载
                if (mErrorType == NETWORK_ERROR && mListener != null) {
                    // Switching to loading before calling out means a second tap during the reload
                    // does nothing.
                    setErrorType(NETWORK_LOADING);
                    mListener.onClick(v);
                }
            }
        });
        setErrorType(NETWORK_LOADING);
    }

    public void setErrorType(int type) {
        mErrorType = type;
        // HIDE_LAYOUT makes the whole view GONE; any other value, even an unknown one, shows it.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        mLoading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        mImage.setVisibility(type == NETWORK_ERROR || type == NODATA ? VISIBLE : GONE);
        // HIDE_LAYOUT and unknown types leave the text as it was.
        switch (type) {
            case NETWORK_ERROR:
                mText.setText("网络错误，点击重新加载");
                break;
            case NETWORK_LOADING:
                mText.setText("加载中...");
                break;
            case NODATA:
                mText.setText(mNoDataContent);
                break;
        }
    }

    public void setErrorImag(int imgRes) {
        mImage.setImageResource(imgRes);
    }

    public void setErrorMessage(String message) {
        // A null or empty message keeps the current text. Any message lasts only until the next
        // setErrorType call.
        if (!TextUtils.isEmpty(message))
            mText.setText(message);
    }

    /**
     * 之后无数据时显示的文字
     */
    public void setNoDataContent(String content) {
        mNoDataContent = content;
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void dismiss() {
        setErrorType(HIDE_LAYOUT);
    }
}
