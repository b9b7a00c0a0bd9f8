/*
 * Binds one contact row: the avatar, the name, and a letter header with a divider that shows only
 * when showTag is true.
 */
package net.bravevel.zb.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import net.bravevel.zb.R;
import net.bravevel.zb.model.view.ContactViewModel;

/**
 * 联系人列表
 */

public class ContactsHolder extends BaseHolder<ContactViewModel> {
    private TextView mTitle;
    private TextView mLetter;
    private ImageView mHead;
    private View mLine;

    public ContactsHolder(View itemView, int type) {
        super(itemView);
        mHead = (ImageView) itemView.findViewById(R.id.contact_head);
        mTitle = (TextView) itemView.findViewById(R.id.contact_title);
        mLetter = (TextView) itemView.findViewById(R.id.contact_catalog);
        mLine = itemView.findViewById(R.id.contact_line);
    }

    public void setModel(ContactViewModel model, RequestManager loader, boolean showTag) {
        // Stores the model as the row's tag so that code holding the view can read the contact
        // back.
        itemView.setTag(model);
        // The avatar is reset to the placeholder first, so a recycled row with an empty head URL
        // does not keep the previous contact's avatar.
        mHead.setImageResource(R.drawable.bg_head);

        if (showTag) {
            mLetter.setVisibility(View.VISIBLE);
            // The star group gets a suffix label appended, and any other sort letter is shown as
            // is.
            mLetter.setText("☆".equals(model.getSortLetters()) ? model.getSortLetters() + "(管理员)" : model.getSortLetters());
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLetter.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        mTitle.setText(model.getName());
        if (!TextUtils.isEmpty(model.getHead())) {
            loadImg(loader, mHead, model.getHead(), R.drawable.bg_head);
        }
    }
}
