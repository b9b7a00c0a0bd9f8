package net.bravevel.zb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.reward.RewardBestSolutionUser;
import net.bravevel.zb.utils.ZbUtils;

/**
 * Lists the best-solution users; paying and evaluating are passed to the Callback.
 */
public class RewardManagerApplyUserAdapter extends CommonAdapter<RewardBestSolutionUser> {

    private Callback mCallback;

    public RewardManagerApplyUserAdapter(Context context, Callback callback) {
        super(context, R.layout.item_list_reward_solution_user);
        mCallback = callback;
    }

    @Override
    public void convert(ViewHolder vh, final RewardBestSolutionUser item, int position) {
        vh.setPortrait(R.id.iv_portrait, item.getBestSolutionUser().getPortrait());
        vh.setText(R.id.tv_name, item.getBestSolutionUser().getName());
        vh.setText(R.id.tv_time, item.getBestSolutionTime());
        vh.setText(R.id.tv_price, ZbUtils.fromatMoney(item.getPrice()) + "元");

        {
            TextView pay = (TextView) vh.getView(R.id.txt_pay);

            if (item.isPay()) {
                pay.setText("已支付");
                pay.setEnabled(false);
                // Clearing the listener matters because the row may be recycled from one that was
                // still unpaid.
                pay.setOnClickListener(null);
            } else {
                pay.setText("付款");
                pay.setEnabled(true);
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reading the field into a local means the check and the call see the same
                        // object.
                        Callback callback = mCallback;
                        if (callback != null) {
                            callback.onPayClick(item);
                        }
                    }
                });
            }
        }

        {
            TextView evaluate = (TextView) vh.getView(R.id.txt_evaluate);

            if (item.isEvaluate()) {
                evaluate.setText("已评价");
                evaluate.setEnabled(false);
                evaluate.setOnClickListener(null);
            } else {
                evaluate.setText("评价");

                // Evaluation is only possible after payment; an unpaid row shows a disabled "评价".
                if (item.isPay()) {
                    evaluate.setEnabled(true);
                    evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Callback callback = mCallback;
                            if (callback != null) {
                                callback.onEvaluateClick(v, item);
                            }
                        }
                    });
                } else {
                    evaluate.setEnabled(false);
                    evaluate.setOnClickListener(null);
                }
            }
        }
    }

    public interface Callback {
        void onPayClick(RewardBestSolutionUser item);

        void onEvaluateClick(View v, RewardBestSolutionUser item);
    }
}
