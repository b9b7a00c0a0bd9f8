/*
 * Collects a rating for a finished order, made of five star bars, a comment and an anonymity flag,
 * and submits it through EvaluatePresenter. The order and its list position arrive as extras.
 * initData decides whether the viewer is the seller, builds the presenter with the matching view
 * interface and relabels the three shared bars for that role. The presenter pulls values back
 * through the getters here and reports onSuccessful or onFailed. On success the order's state is
 * advanced and returned with its position to the caller.
 */
package net.bravevel.zb.ui.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.regex.Pattern;

import net.bravevel.common.app.Activity;
import net.bravevel.common.app.BackActivity;
import net.bravevel.common.ui.widget.RatingBar;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.presenter.EvaluatePresenter;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

public class OrderRateActivity extends BackActivity implements  EvaluatePresenter.IProviderEvaluateView, EvaluatePresenter.ICustomerEvaluateView {

    /**
     * Same value as OrderDetailActivity.ORDER_REQUEST_CODE, so that activity's onActivityResult
     * can accept a rate result when it is the one that started this screen.
     */
    public static final int RATE_REQUEST_CODE = 5;
    public static final String IS_SALE = "isSale";

    EvaluatePresenter presenter;

    @Bind(R.id.cb_anonymous)
    CheckBox cb_anonymous;
    @Bind(R.id.et_comment)
    EditText et_comment;
    @Bind(R.id.rb_corp_rate)
    RatingBar rb_corp_rate;
    @Bind(R.id.rb_comm_rate)
    RatingBar rb_comm_rate;
    /**
     * 需求稳定或技术质量
     */
    @Bind(R.id.rb_skill_or_requ_rate)
    RatingBar rb_skill_or_requ_rate;
    /**
     * 反馈及时或完成质量
     */
    @Bind(R.id.rb_qual_or_fb_rate)
    RatingBar rb_qual_or_fb_rate;
    /**
     * 支付及时或响应及时
     */
    @Bind(R.id.rb_resp_or_pay_rate)
    RatingBar rb_resp_or_pay_rate;

    //是否是卖方身份
    private boolean isSale;
    private Order mOrder;
    private int position;

    /**
     * context must be an Activity of the common app type for the cast. The IS_SALE extra is
     * written here, but initData recomputes the flag from the order.
     */
    public static void show(Context context, Order order, int position) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SALE, order.getBuyer().getUid() != AccountModel.getAccountId());
        bundle.putSerializable(OrderDetailActivity.BUNDLE_ORDER_KEY, order);
        bundle.putInt(OrderDetailActivity.BUNDLE_ORDER_POSITION, position);
        ActivityUtils.showActivityForResult((Activity)context, OrderRateActivity.class, bundle, RATE_REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_rate;
    }

    @Override
    public void initData() {
        super.initData();
        this.position = mBundle.getInt(OrderDetailActivity.BUNDLE_ORDER_POSITION);
        this.mOrder = (Order) mBundle.getSerializable(OrderDetailActivity.BUNDLE_ORDER_KEY);
        this.isSale = mOrder.getBuyer().getUid() != AccountModel.getAccountId();

        // A seller gets a presenter built through the customer-evaluate view interface, a buyer
        // through the provider one; the casts pick the constructor overload.
        if(isSale) {
            presenter = new EvaluatePresenter((EvaluatePresenter.ICustomerEvaluateView)this);
        }else
            presenter = new EvaluatePresenter((EvaluatePresenter.IProviderEvaluateView)this);
        initRate();
    }

    private void initRate() {
        // Buyers keep the layout's default labels; sellers see requirement, feedback and payment
        // labels on the same bars.
        if (isSale) {
            setText(R.id.tv_skill_or_requ_rate, "需求稳定");
            setText(R.id.tv_qual_or_fb_rate, "反馈及时");
            setText(R.id.tv_resp_or_pay_rate, "付款及时");
        }
    }

    @Override
    @OnClick(R.id.btn_commit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // The confirmation dialog is shown only when the trimmed comment is not empty.
                if (isCheck()) {
                    submitRate();
                }
                break;
        }
    }

    private void submitRate() {
        DialogHelp.getConfirmDialog(this, "确认提交评价",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The presenter reads the form through the getters below and answers with
                        // onSuccessful or onFailed.
                        presenter.submit();
                    }
                }).show();
    }

    @Override
    public long getOrderId() {
        return mOrder.getId();
    }

    @Override
    public int getCooperRate() {
        return rb_corp_rate.getProgress();
    }

    @Override
    public int getCommRate() {
        return rb_comm_rate.getProgress();
    }

    @Override
    public int getSkillRate() {
        return rb_skill_or_requ_rate.getProgress();
    }

    @Override
    public int getQualityRate() {
        return rb_qual_or_fb_rate.getProgress();
    }

    @Override
    public int getRespRate() {
        return rb_resp_or_pay_rate.getProgress();
    }

    @Override
    public int isAnonymous() {
        return cb_anonymous.isChecked() ? 1 : 0;
    }

    /**
     * The requirement, feedback and payment getters read the same bars as the skill, quality and
     * response getters above, so each role's interface sees its own names over one set of widgets.
     */
    @Override
    public int getReqRate() {
        return rb_skill_or_requ_rate.getProgress();
    }

    @Override
    public int getFeedbackRate() {
        return rb_qual_or_fb_rate.getProgress();
    }

    @Override
    public int getPayRate() {
        return rb_resp_or_pay_rate.getProgress();
    }

    @Override
    public String getComment() {
        // The comment goes out trimmed, as getEditComment returns it.
        return getEditComment();
    }

    @Override
    public void onSuccessful() {
        ToastUtils.showToast(this, "完成评价");
        if(isSale) {
            // After rating, the order state is set to 5 for the seller and 4 for the buyer, or 6
            // when the other side had rated. The updated order and list position are returned to
            // the caller.
            mOrder.setState(mOrder.getState() == Order.STATUS_COMMENTED_SELLER ? Order.STATUS_COMMENTED_BOTH : Order.STATUS_COMMENTED_BUYER);
        }else
            mOrder.setState(mOrder.getState() == Order.STATUS_COMMENTED_BUYER ? Order.STATUS_COMMENTED_BOTH : Order.STATUS_COMMENTED_SELLER);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(OrderDetailActivity.BUNDLE_ORDER_POSITION, position);
        bundle.putSerializable(OrderDetailActivity.BUNDLE_ORDER_KEY, mOrder);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onFailed(String err) {
        // A null error message falls back to a generic connection-failed toast.
        ToastUtils.showToast(this, (err == null) ? "连接失败" : err);
    }

    private boolean isCheck() {
        boolean right = true;
        // Whitespace-only input trims to an empty string, so it is refused too.
        if (getComment().length() == 0) {
            ToastUtils.showToast(this, "请输入评价");
            right = false;
        }
        return right;
    }

    public String getEditComment() {
        // 匹配前后空格
        Pattern p = Pattern.compile("^\\s*|\\s*$");
        // The two alternatives match leading and trailing whitespace, so "  good  " becomes "good"
        // while inner spaces stay.
        return p.matcher(et_comment.getText().toString()).replaceAll("");
    }
}
