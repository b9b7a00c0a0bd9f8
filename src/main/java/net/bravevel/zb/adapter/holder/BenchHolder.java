/*
 * Binds one conversation row from a BenchViewModel: sender name, time, a body preview, the
 * sender's avatar and an unread badge.
 */
package net.bravevel.zb.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.view.BenchViewModel;

/**
 * 会话列表
 */

public class BenchHolder extends BaseHolder<BenchViewModel> {
    private TextView mName;
    private TextView mTime;
    private TextView mBody;
    private TextView mTip;

    private ImageView mHead;

    public BenchHolder(View itemView, int type) {
        super(itemView);
        mName = findView(R.id.item_bench_name);
        mTime = findView(R.id.item_bench_time);
        mBody = findView(R.id.item_bench_content);
        mTip = findView(R.id.item_bench_tip);
        mHead = findView(R.id.item_bench_head);

        // The badge starts hidden, and INVISIBLE keeps its layout space, so the row does not shift
        // when a count appears.
        mTip.setVisibility(View.INVISIBLE);
    }

    public void setModel(BenchViewModel model, RequestManager imgLoader) {
        mName.setText(model.getUserName());
        mTime.setText(model.getDate());

        //判断显示
        String body = model.getBody();
        // Image and file messages show a fixed label instead of the raw body.
        if (model.getType() == Message.MSG_TYPE_PHOTO) {
            body = "[图片]";
        } else if (model.getType() == Message.MSG_TYPE_FILE) {
            body = "[文件]";
        }
        mBody.setText(body);

        // R.drawable.bg_head is passed as the placeholder resource for the avatar load.
        loadImg(imgLoader, mHead, model.getUserHead(), R.drawable.bg_head);

        //判断未读
        if (model.getUnreadCont() > 0) {
            String count;
            // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7".
            if (model.getUnreadCont() > 99) {
                count = "99+";
            } else {
                count = String.valueOf(model.getUnreadCont());
            }
            mTip.setText(count);
            mTip.setVisibility(View.VISIBLE);
        } else {
            // The badge is cleared and hidden again so that a recycled holder never keeps a
            // previous row's count.
            mTip.setText("");
            mTip.setVisibility(View.INVISIBLE);
        }
    }
}
