/*
 * Binds each reward submission to one row of item_list_reward_solution: author portrait and name,
 * a friendly creation time, description, code and attachment links, and refusal details. convert
 * sets every text, listener and visibility on each call, and each branch undoes what the other
 * sets, so a reused row carries nothing over from its last item. The reward status given to the
 * constructor is checked last and decides whether the best-solution and refuse buttons can appear
 * at all.
 */
package net.bravevel.zb.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.reward.RewardSolution;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.SystemUtils;

/**
 * 悬赏的投稿列表
 */
public class RewardSolutionAdapter extends CommonAdapter<RewardSolution> {

    /**
     * Reward status fixed at construction; only the value 3 lets the best-solution and refuse
     * buttons show, and any other value hides both.
     */
    private int mRewardStatus = 0;

    public RewardSolutionAdapter(Context context, int rewardStatus) {
        super(context, R.layout.item_list_reward_solution);
        mRewardStatus = rewardStatus;
    }

    @Override
    public void convert(ViewHolder vh, final RewardSolution item, int position) {
        vh.setPortrait(R.id.iv_portrait, item.getAuthor().getPortrait());
        vh.setText(R.id.tv_author, item.getAuthor().getName());
        vh.setText(R.id.tv_time, DateUtils.friendlyDate(item.getCreate_time()));
        vh.setText(R.id.tv_desc, item.getDescription());

        // Empty or null code hides nothing and clears the click listener a recycled row may keep
        // from an earlier item; the attachment below does the same.
        if (!TextUtils.isEmpty(item.getCode())) {
            vh.setText(R.id.tv_code, "代码: 有");
            vh.setOnClick(R.id.tv_code, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast assumes mContext is an Activity; any other Context throws
                    // ClassCastException when the label is clicked.
                    SystemUtils.openBrowse((Activity) mContext, item.getCode());
                }
            });
        } else {
            vh.setText(R.id.tv_code, "代码: 无");
            vh.setOnClick(R.id.tv_code, null);
        }

        if (!TextUtils.isEmpty(item.getAttachment())) {
            // The label shows the attachment value, but a click opens getAttachment_link, which is
            // a separate field.
            vh.setText(R.id.tv_attachment, "附件: " + item.getAttachment());
            vh.setOnClick(R.id.tv_attachment, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemUtils.openBrowse((Activity) mContext, item.getAttachment_link());
                }
            });
        } else {
            vh.setText(R.id.tv_attachment, "附件: 无");
            vh.setOnClick(R.id.tv_attachment, null);
        }

        // A refused submission swaps the best-solution button for the refusal panel; the refuse
        // reason and time are shown as given, with no date formatting.
        if (item.is_refuse()) {
            vh.setGone(R.id.bt_best_solution);
            vh.setVisibility(R.id.ll_refuse_info);
            vh.setText(R.id.tv_refuse_reason, item.getRefuse_reason());
            vh.setText(R.id.tv_refuse_time, item.getRefuse_time());
        } else {
            vh.setGone(R.id.ll_refuse_info);
            vh.setVisibility(R.id.bt_best_solution);
        }

        Button bestSolution = (Button) vh.getView(R.id.bt_best_solution);
        // This runs after the refusal block, so its hiding wins: with any status other than 3,
        // both buttons are gone even for a non-refused item. With status 3, a refused non-best
        // item keeps the best-solution button hidden from the step above and shows only the refuse
        // button.
        if (mRewardStatus != 3) {
            vh.setGone(R.id.bt_best_solution);
            vh.setGone(R.id.bt_refuse);
        } else {
            // The winning solution keeps a disabled "winner" button and loses the refuse button;
            // the other branch puts back the label a recycled row may have kept.
            if (item.is_best_solution()) {
                bestSolution.setText("赏金得主");
                bestSolution.setEnabled(false);
                vh.setGone(R.id.bt_refuse);
            } else {
                bestSolution.setText("选为最佳方案");
                bestSolution.setEnabled(true);
                bestSolution.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelp.getMessageDialog(mContext, "手机暂时不支持选为最佳方案操作，请到网页进行操作").show();
                    }
                });

                vh.setVisibility(R.id.bt_refuse);
                vh.setOnClick(R.id.bt_refuse, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelp.getMessageDialog(mContext, "手机暂时不支持选为最佳方案操作，请到网页进行操作").show();
                    }
                });
            }
        }
    }
}
