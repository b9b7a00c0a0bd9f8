package net.bravevel.zb.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.reward.RewardApplyUser;
import net.bravevel.zb.model.api.reward.UpdateRewardApplyResult;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

/**
 * Lists the applicants for a reward and lets the owner approve or refuse them.
 */
public class RewardApplyUserAdapter extends CommonAdapter<RewardApplyUser> {
    private int mRewardStatus;

    public RewardApplyUserAdapter(Context context, int rewardStatus) {
        super(context, R.layout.item_list_reward_apply);
        mRewardStatus = rewardStatus;
    }

    @Override
    public void convert(ViewHolder vh, RewardApplyUser item, int position) {
        vh.setPortrait(R.id.iv_portrait, item.getApply_user().getPortrait());
        vh.setText(R.id.tv_author, item.getApply_user().getName());
        vh.setText(R.id.tv_time, DateUtils.friendlyDate(item.getApply_time()));
        vh.setText(R.id.tv_desc, item.getDescription());

        setBtnState(position, vh, item);

        if (item.is_refuse()) {
            vh.setVisibility(R.id.ll_refuse_info);
            vh.setText(R.id.tv_refuse_reason,
                    TextUtils.isEmpty(item.getRefuse_reason()) ? "未填写拒绝理由" : "拒绝理由: " + item.getRefuse_reason());
        } else {
            vh.setGone(R.id.ll_refuse_info);
        }

        if (!TextUtils.isEmpty(item.getScheduled_time())) {
            vh.setVisibility(R.id.tv_scheduled_time);
            vh.setText(R.id.tv_scheduled_time, String.format("预计完成时间: %s", item.getScheduled_time()));
        } else {
            vh.setGone(R.id.tv_scheduled_time);
        }
    }

    /**
     * Buttons appear only while the reward status is 3 and the applicant has not yet submitted a
     * solution.
     */
    private void setBtnState(final int position, ViewHolder vh, final RewardApplyUser item) {
        if (!item.is_pub_solution() && mRewardStatus == 3) {
            if (item.is_refuse()) {
                vh.setGone(R.id.bt_apply_check);
                vh.setVisibility(R.id.bt_apply_refuse);

                // Once refused, only the refuse button stays, now labelled to undo the refusal.
                vh.setButtonText(R.id.bt_apply_refuse, "取消拒绝");
            } else if (item.is_confirm()) {
                vh.setGone(R.id.bt_apply_refuse);
                vh.setVisibility(R.id.bt_apply_check);
                vh.setButtonText(R.id.bt_apply_check, "取消审核");
            } else {
                vh.setVisibility(R.id.bt_apply_check);
                vh.setVisibility(R.id.bt_apply_refuse);

                vh.setButtonText(R.id.bt_apply_refuse, "拒绝");
                vh.setButtonText(R.id.bt_apply_check, "审核通过");
            }
        } else {
            vh.setGone(R.id.bt_apply_check);
            vh.setGone(R.id.bt_apply_refuse);
        }

        // Listeners are attached even when the buttons are hidden; the click handlers decide the
        // action from the item's current flags.
        vh.setOnClick(R.id.bt_apply_refuse, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClick(position, item, 1);
            }
        });

        vh.setOnClick(R.id.bt_apply_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClick(position, item, 2);
            }
        });
    }

    /**
     * optionType 1 is the refuse button and 2 is the check button.
     */
    private void onBtnClick(final int position, final RewardApplyUser item, int optionType) {
        if (optionType == 1) { // 拒绝->事件处理(拒绝、取消拒绝);
            if (item.is_refuse()) { // 取消拒绝。
                updateApplyUser(position, UpdateRewardApplyResult.OPTIONAL_CANCLE_REFUSE, "");
            } else { // 拒绝。
                final AppCompatEditText editText = new AppCompatEditText(mContext);
                editText.setHint("请输入拒绝理由");
                // The refusal reason may be empty; it is sent as typed.
                DialogHelp.getInputDialog(mContext, editText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String refuseReason = editText.getText().toString();
                        updateApplyUser(position, UpdateRewardApplyResult.OPTIONAL_REFUSE, refuseReason);
                    }
                }).show();
            }
        } else { // 审核通过->事件处理(审核通过，取消审核);
            if (item.is_confirm()) { // 取消审核。
                // Undoing an approval asks for confirmation first because it stops the user from
                // submitting a solution.
                DialogHelp.getConfirmDialog(mContext, "点击“确定”将取消审核该报名信息，该用户将不能提交解决方案，可重新审核~",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateApplyUser(position, UpdateRewardApplyResult.OPTIONAL_CANCLE_CHECK, "");
                            }
                        }).show();
            } else {        // 审核通过。
                updateApplyUser(position, UpdateRewardApplyResult.OPTIONAL_CHECK, "");
            }
        }
    }

    /**
     * 提交报名审核操作，成功后刷新对应条目。
     *
     * @param position position
     * @param catalog  1-审核通过，2-取消审核，3-拒绝，4-取消拒绝
     */
    private void updateApplyUser(final int position, int catalog, String reason) {
        // The id is read when the request is made; the callback later updates that same position.
        long id = getItem(position).getId();
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(mContext, "正在提交...");
        ZbApi.updateRewardApplyUser(id, catalog, reason,
                new ZbCallback<UpdateRewardApplyResult>() {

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
                        ToastUtils.showNetWorkError();
                    }

                    @Override
                    public void onSuccess(UpdateRewardApplyResult updateRewardApplyResult) {
                        // A null result is ignored with no message to the user.
                        if (updateRewardApplyResult != null) {
                            if (updateRewardApplyResult.getResult().ok()) {
                                // Only the server-returned row replaces the item; no full reload
                                // is done.
                                updateItem(position, updateRewardApplyResult.getRewardApplyUser());
                            } else {
                                ToastUtils.showToast(updateRewardApplyResult.getResult().getMessage());
                            }
                        }
                    }
                });
    }


}
