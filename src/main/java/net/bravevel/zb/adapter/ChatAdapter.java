/*
 * Chat message adapter that picks a left or right bubble layout from a view type built from the
 * message's bType and its direction. Item clicks are not wired.
 */
package net.bravevel.zb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.callback.ChatAdapterCallback;
import net.bravevel.zb.adapter.holder.ChatMessageHolder;
import net.bravevel.zb.model.view.ChatViewModel;

public class ChatAdapter extends BasePresenterAdapter<ChatViewModel, ChatMessageHolder> {
    public ChatAdapter(ChatAdapterCallback callback) {
        super(callback);
    }

    @Override
    public ChatMessageHolder onCreateViewHolder(ViewGroup parent, int type) {
        int resId;
        // Matches getItemViewType: sent messages get bType + 20 and use the right layout, received
        // ones get bType + 10 and use the left, so bType 1 gives 21 (right) or 11 (left).
        if (type >= 20) {
            // type>=20 右边的气泡
            resId = R.layout.chat_item_list_right;
        } else {
            // 左边的气泡
            resId = R.layout.chat_item_list_left;
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false);
        return new ChatMessageHolder(v, type);
    }

    @Override
    public int getItemViewType(int position) {
        ChatViewModel model = mModes.get(position);
        int bType = model.getBType();
        if (model.isReceive()) {
            // 接收的消息
            bType += 10;
        } else {
            // 发送的消息
            bType += 20;
        }
        return bType;
    }

    @Override
    protected void onItemBindModel(ChatViewModel model, ChatMessageHolder holder, int position) {
        holder.setModel(model, mCallback.getImgLoader());
    }

    /**
     * Left empty, so item views get no click listener and the callback never receives selections.
     */
    @Override
    protected void onItemSetOnClick(View view, final int position) {
        // 不监听Item的点击
    }
}
