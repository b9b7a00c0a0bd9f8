/*
 * Contact list adapter that binds each ContactViewModel with the callback's image loader and a
 * flag marking the first item of each letter group, so the holder can show a letter header.
 */
package net.bravevel.zb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.callback.ContactsAdapterCallback;
import net.bravevel.zb.adapter.holder.ContactsHolder;
import net.bravevel.zb.model.view.ContactViewModel;
import net.bravevel.zb.presenter.view.DataObservable;

/**
 * 联系人列表Adapter
 */
public class ContactListAdapter extends BasePresenterAdapter<ContactViewModel, ContactsHolder> {
    public ContactListAdapter(ContactsAdapterCallback callback) {
        super(callback);
    }

    @Override
    public ContactsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_contact_new, parent, false);
        return new ContactsHolder(v, viewType);
    }

    /**
     * With sort letters A, A, B, position 0 maps to 'A', which is first found at 0, so it is a
     * head; position 1 is not; position 2 maps to 'B', first found at 2, so it is a head. The list
     * is scanned from the start on every bind.
     */
    @Override
    protected void onItemBindModel(ContactViewModel model, ContactsHolder holder, int position) {
        // 当前分组后的首字母
        int section = getSectionForPosition(position);
        // 取当前首字符在列表中的位置，然后和当前位置对比，如果是一样的则为首个位置，那么需要显示首字母分类
        // 否则不显示首字符
        boolean isHead = position == getPositionForSection(section);
        holder.setModel(model, mCallback.getImgLoader(), isHead);
    }

    /**
     * 得到当前item中ModelInfo的首字符
     *
     * @param position 位置
     * @return 对应位置转换成对应的int类型
     */
    private int getSectionForPosition(int position) {
        ContactViewModel info = mModes.get(position);
        return info.getSortLetters().charAt(0);
    }

    /**
     * 根据首字符，在列表中找到首次出现的位置
     *
     * @param section 首字符
     * @return 首次出现的位置，没有则为-1
     */
    private int getPositionForSection(int section) {
        // Compares the upper-cased first character of each sort string and returns -1 when no item
        // matches.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mModes.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    // 只是让Adapter更改了接口，将对应的数据接口融合到了Adapter中实现
    @Override
    public DataObservable<ContactViewModel> getDataObservable() {
        return this;
    }
}
