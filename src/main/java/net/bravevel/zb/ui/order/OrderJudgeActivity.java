/*
 * Lets the user post a review for an order passed in as a serialized extra. The opus title and
 * author are filled in, the first overall-rate option is preselected, and the done button
 * validates and submits. pubJudge checks the text, then builds string parameters from the checked
 * radio button's tag, the ids, the anonymity flag and the truncated star score. It posts them
 * while a wait dialog shows. On a successful server result the activity sets RESULT_OK and closes;
 * a failed result shows the server message.
 */
package net.bravevel.zb.ui.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.common.http.io.StrParam;
import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

public class OrderJudgeActivity extends BaseBackActivity {
    /**
     * Extra key under which show stores the Order; initData reads it back.
     */
    public static final String BUNDLE_KEY_ORDER_DETAIL = "bundle_key_order_detail";
    @Bind(R.id.et_judge_content)
    EditText mEdittext;
    @Bind(R.id.rg_total_rate)
    RadioGroup mRgTotalRate;
    @Bind(R.id.cb_is_anonymous)
    CheckBox checkBox;
    @Bind(R.id.rb_score)
    RatingBar ratingBar;
    private Order order;

    public static void show(Context activity, Order order) {
        Bundle data = new Bundle();
        data.putSerializable(BUNDLE_KEY_ORDER_DETAIL, order);
        ActivityUtils.showActivity(activity, OrderJudgeActivity.class, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_judge;
    }

    private void fillInfo() {
        // Without an order extra, the title and author texts keep their layout values.
        if (order != null) {
            setText(R.id.tv_opus_title, order.getOpus().getName());
            setText(R.id.tv_author, order.getOpus().getAuthor().getName());
        }
    }

    @Override
    public void initData() {
        super.initData();
        // pubJudge later reads the buyer, opus and id from this same order.
        this.order = (Order) getBundleSerializable(BUNDLE_KEY_ORDER_DETAIL);
        fillInfo();
    }

    /**
     * Preselects the group's first child, which must be a RadioButton, so the loop in pubJudge
     * normally finds a checked option.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        ((RadioButton) mRgTotalRate.getChildAt(0)).setChecked(true);
    }

    @Override
    @OnClick(R.id.bt_done)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_done:
                pubJudge();
                break;
        }
    }

    private void pubJudge() {
        // Empty text is rejected first; the length check counts UTF-16 chars, so 150 chars pass
        // and 151 are refused.
        if (TextUtils.isEmpty(mEdittext.getText())) {
            ToastUtils.showToast("还没有输入评价内容呢");
        } else if (mEdittext.getText().toString().length() > 150) {
            ToastUtils.showToast("评论内容最多只能150字哦");
        } else {
            List<StrParam> params = new ArrayList<>();
            // 未选中任何评价时默认为好评
            String totalRate = "GOOD";
            for (int index = 0; index < mRgTotalRate.getChildCount(); index++) {
                RadioButton rbtn = (RadioButton) mRgTotalRate.getChildAt(index);
                if (rbtn.isChecked()) {
                    // The checked button's tag supplies the value sent as totalRate.
                    totalRate = rbtn.getTag().toString();
                    break;
                }
            }
            params.add(new StrParam("totalRate", totalRate));

            // authorid carries the buyer's uid and objectid the opus id.
            params.add(new StrParam("uid", AccountModel.getAccountId()));
            params.add(new StrParam("authorid", order.getBuyer().getUid()));
            params.add(new StrParam("objectid", order.getOpus().getId()));
            params.add(new StrParam("orderid", order.getId()));
            params.add(new StrParam("content", mEdittext.getText().toString()));
            params.add(new StrParam("isanonymous", checkBox.isChecked() ? 1 : 0));
            // The rating is truncated to an int, so 3.5 stars is sent as 3.
            params.add(new StrParam("score", (int) ratingBar.getRating()));

            // The dialog is shown in onStart and dismissed in onFinish.
            final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在提交评价信息...");

            ZbApi.orderJudge(params, new ZbCallback<ResultBean>() {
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
                    // Failures only toast a network error; the screen stays open for another try.
                    ToastUtils.showNetWorkError();
                }

                @Override
                public void onSuccess(ResultBean resultBean) {
                    // A null body does nothing; otherwise result.ok decides between closing with
                    // RESULT_OK and toasting the server's message.
                    if (resultBean != null) {
                        if (resultBean.getResult().ok()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(resultBean.getResult().getMessage());
                        }
                    }
                }
            });
        }
    }
}
