/*
 * Lists phone contacts with an action button on each row. A contact with no linked user, or whose
 * user has no name, shows its phone number and the default head; otherwise it shows the user's
 * portrait and name. The button's look comes from the user's relation, or from an invite style
 * when there is no user. A click either sends an invitation SMS or calls ZbApi.updateUserRelation,
 * whose success handler writes the new relation into the same User object and passes the row's
 * position and item to updateItem.
 */
package net.bravevel.zb.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.MessageFormat;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.UpdateRelationModel;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.PhoneContactsInfo;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.SystemUtils;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 同步联系人
 */
public class SyncPhoneContactsAdapter extends CommonAdapter<PhoneContactsInfo> {

    public SyncPhoneContactsAdapter(Context context) {
        super(context, R.layout.item_list_phone_contacts);
    }

    @Override
    public void convert(ViewHolder vh, final PhoneContactsInfo item, final int position) {
        vh.setText(R.id.tv_contact_name, item.getContactsName());
        // Only the name decides this branch, while setOptionButton checks only whether a user
        // exists, so a user with an empty name shows the phone number yet gets a relation button
        // instead of the invite button.
        if (item.getUser() == null || TextUtils.isEmpty(item.getUser().getName())) {
            vh.setText(R.id.tv_desc, item.getPhoneNumber());
            vh.setImage(R.id.iv_portrait, R.drawable.bg_head);
        } else {
            vh.setPortrait(R.id.iv_portrait, item.getUser().getPortrait());
            vh.setText(R.id.tv_desc, MessageFormat.format("osc众包: {0}", item.getUser().getName()));
        }

        setOptionButton(vh, item);
        // A new listener is built on each bind and captures the position of this bind for the
        // relation update.
        vh.setOnClick(R.id.bt_option, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtOptionClick(item, position);
            }
        });
    }

    /**
     * 根据关系设置不同的样式
     */
    private void setOptionButton(ViewHolder vh, PhoneContactsInfo item) {
        Button btOption = (Button) vh.getView(R.id.bt_option);
        if (item.getUser() != null) {
            btOption.setText(item.getUser().getRelationString());
            // Relations 1 and 2 get the gray non-addable style; every other value, including ones
            // the switch does not name, gets the white addable style. The label always comes from
            // getRelationString.
            switch (item.getUser().getRelation()) {
                case 1:
                case 2:
                    btOption.setBackgroundResource(R.drawable.btn_relation_not_can_add_bg);
                    btOption.setTextColor(mContext.getResources().getColor(R.color.gray));
                    break;
                default:
                    btOption.setBackgroundResource(R.drawable.btn_relation_can_add_bg);
                    btOption.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            btOption.setBackgroundResource(R.drawable.btn_relation_can_invite_bg);
            btOption.setTextColor(mContext.getResources().getColor(R.color.white));
            btOption.setText("邀请");
        }
    }

    /**
     * 当点击互动联系人后去更新关系或者发送短信邀请
     */
    private void onBtOptionClick(PhoneContactsInfo item,int position) {
        if (item.getUser() != null) {
            updateRelation(item, position);
        } else {
            // The cast assumes mContext is an Activity; the SMS body is the invite string
            // resource.
            SystemUtils.sendSms((Activity) mContext, item.getPhoneNumber(), mContext.getString(R.string.label_invite_friends_to_osczb));
        }
    }

    private void updateRelation(final PhoneContactsInfo item, final int position) {
        final User user = item.getUser();
        // The wait dialog is built before the request, so onStart and onFinish show and dismiss
        // the same instance.
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(mContext, user.getUpdateRelationTipString());
        ZbApi.updateUserRelation(user.getUid(),
                user.getUpdateRelation(),
                new ZbCallback<UpdateRelationModel>() {

                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        waitDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                        // Failure only shows a network error toast; the relation and the row stay
                        // as they were.
                        ToastUtils.showNetWorkError();
                    }

                    @Override
                    public void onSuccess(UpdateRelationModel updateRelationModel) {
                        // A null body or result counts as failure and returns before the relation
                        // is touched.
                        if (updateRelationModel == null || updateRelationModel.getResult() == null) {
                            ToastUtils.showToast("操作失败");
                            return;
                        }

                        // Only an ok result changes the relation, but the server message is
                        // toasted afterwards whether the result is ok or not.
                        if (updateRelationModel.getResult().ok()) {
                            user.setRelation(updateRelationModel.getRelation());
                            updateItem(position, item);
                        }

                        ToastUtils.showToast(updateRelationModel.getResult().getMessage());
                    }
                });
    }

}
