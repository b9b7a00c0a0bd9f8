/*
 * List adapter that shows users with a relation button. Tapping it sends the user's target
 * relation to the server and shows a wait dialog while the request runs. On success the returned
 * relation is stored back into the item, so the button style follows it.
 */
package net.bravevel.zb.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.UpdateRelationModel;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 更新关系的适配器
 */
public class AddFriendAdapter extends CommonAdapter<User> {

    public AddFriendAdapter(Context context) {
        super(context, R.layout.item_list_add_friend);
    }

    @Override
    public void convert(ViewHolder vh, User item, final int position) {
        vh.setPortrait(R.id.iv_portrait, item.getPortrait());
        vh.setText(R.id.tv_name, item.getName());
        final User user = item;
        setRelation((Button)vh.getView(R.id.bt_relation), item);
        // user and position are captured as finals, so a tap acts on the item and position bound
        // when convert last ran.
        vh.setOnClick(R.id.bt_relation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRelation(user, position);
            }
        });
    }

    /**
     * Relations 1 and 2 get the gray not-can-add look; every other value, including 0, gets the
     * white can-add look. The text comes from the user itself.
     */
    private void setRelation(Button button, User item) {
        button.setText(item.getRelationString());
        switch (item.getRelation()) {
            case 1:
            case 2:
                button.setTextColor(mContext.getResources().getColor(R.color.gray));
                button.setBackgroundResource(R.drawable.btn_relation_not_can_add_bg);
                break;

            default:
                button.setTextColor(mContext.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.btn_relation_can_add_bg);
                break;
        }
    }

    private void updateRelation(final User item, final int position) {
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(mContext,
                item.getUpdateRelationTipString());
        ZbApi.updateUserRelation(item.getUid(), item.getUpdateRelation(), new ZbCallback<UpdateRelationModel>() {

            // onStart and onFinish bracket the request, so the callback itself shows and dismisses
            // the dialog.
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
            public void onFailure(Request request, Response response,
                                  Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(UpdateRelationModel updateRelationModel) {
                // A null body or result counts as failure. Otherwise the server message is shown
                // whether or not the result is ok, and only an ok result changes the item:
                // relation 0 replaced by a returned 1 turns the button gray once convert runs
                // again.
                if (updateRelationModel == null || updateRelationModel.getResult() == null) {
                    ToastUtils.showToast("操作失败");
                    return;
                }

                if (updateRelationModel.getResult().ok()) {
                    item.setRelation(updateRelationModel.getRelation());
                    updateItem(position, item);
                }
                ToastUtils.showToast(updateRelationModel.getResult().getMessage());
            }


        });
    }
}
