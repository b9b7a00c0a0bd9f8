/*
 * Lets the user rate a project with an overall good, middle or bad choice, a set of star ratings
 * for separate aspects and a free-text message, then submit it through PushJudgePresenter.
 * initBundle reads the judged id and the solution flag, and creates the presenter only for a
 * positive id. initWidget builds the rating rows, with two extra rows for solutions. The presenter
 * reads the input back through the PushJudgeView getters and drives the wait dialog and the result
 * callbacks; ok returns the id with a success flag to the caller and closes the screen.
 */
package net.bravevel.zb.ui.reward;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.common.http.io.StrParam;
import net.bravevel.common.ui.widget.RatingBar;
import net.bravevel.zb.R;
import net.bravevel.zb.presenter.PushJudgePresenter;
import net.bravevel.zb.presenter.view.PushJudgeView;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

// 项目评价
public class RewardEvaluateActivity extends BaseBackActivity implements PushJudgeView {

    /**
     * The caller passes BUNDLE_ID and BUNDLE_IS_SOLUTION; BUNDLE_RESULT and BUNDLE_ID come back in
     * the result bundle.
     */
    public static final String BUNDLE_ID = "bound_id";
    public static final String BUNDLE_IS_SOLUTION = "bound_solution";
    public static final String BUNDLE_RESULT = "bundle_result";
    public static final int BUNDLE_RESULT_CODE = 1024;

    @Bind(R.id.radio_overall)
    RadioGroup mOverall;
    @Bind(R.id.edit_msg)
    EditText mMsg;
    @Bind(R.id.lay_judge_item)
    LinearLayout mItems;

    private long mId;
    private boolean isSolution;
    private PushJudgePresenter mPresenter;

    private ProgressDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_evaluate;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle != null) {
            mId = bundle.getLong(BUNDLE_ID, 0);
            isSolution = bundle.getBoolean(BUNDLE_IS_SOLUTION);
            // A missing id reads as 0, so only a positive id creates the presenter and returns
            // true.
            if (mId > 0) {
                mPresenter = new PushJudgePresenter(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // 移除子试图
        mItems.removeAllViews();

        // 生成项目
        String[] itemStrs = getResources().getStringArray(R.array.reward_judge_items);
        if (isSolution) {
            addItem(itemStrs[0], "dev_skill");
            addItem(itemStrs[1], "dev_qual");
        }
        addItem(itemStrs[2], "dev_resp");
        addItem(itemStrs[3], "dev_corp");
        addItem(itemStrs[4], "dev_comm");
    }

    private void addItem(String label, String paramName) {
        View v = LayoutInflater.from(this)
                .inflate(R.layout.layout_judge_itme_edit, null);
        // 内容
        TextView txt = (TextView) v.findViewById(R.id.txt_value);
        txt.setText(label);
        // 评分项的参数名存于tag
        RatingBar bar = (RatingBar) v.findViewById(R.id.bar_value);
        // The tag carries the request parameter name that getJudgeParams reads back, so no
        // separate list of names is needed.
        bar.setTag(paramName);
        mItems.addView(v);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    @OnClick({R.id.btn_done})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // mPresenter exists whenever initBundle returned true.
                mPresenter.submit();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public long getJudgeId() {
        return mId;
    }

    @Override
    public boolean isSolution() {
        return isSolution;
    }

    @Override
    public List<StrParam> getJudgeParams() {
        List<StrParam> data = new ArrayList<StrParam>();
        // Produces one StrParam per row, in row order, pairing the tag name with the bar's
        // progress; for a non-solution this yields dev_resp, dev_corp and dev_comm.
        int count = mItems.getChildCount();
        for (int i = 0; i < count; i++) {
            RatingBar bar = (RatingBar) mItems.getChildAt(i).findViewById(R.id.bar_value);
            data.add(new StrParam((String) bar.getTag(), bar.getProgress()));
        }
        return data;
    }

    @Override
    public String getJudgeText() {
        return mMsg.getText().toString();
    }

    @Override
    public int getJudgeOverall() {
        int id = mOverall.getCheckedRadioButtonId();
        // Good maps to 0 and middle to 1. Anything else maps to 2, including no checked button,
        // which returns -1.
        return id == R.id.radio_overall_good ? 0 :
                id == R.id.radio_overall_middle ? 1 : 2;
    }

    @Override
    public void error(String msg) {
        ToastUtils.showToast(TextUtils.isEmpty(msg) ? "评价失败" : msg);
    }

    @Override
    public void showNull() {

    }

    @Override
    public void hideNull() {

    }

    @Override
    public void showLoading() {
        mDialog = DialogHelp.getWaitDialog(this, "提交中...");
        mDialog.show();
    }

    @Override
    public void hideLoading() {
        // The field is cleared before the dialog is dismissed, so a second hideLoading call does
        // nothing.
        if (mDialog != null) {
            ProgressDialog dialog = mDialog;
            mDialog = null;
            dialog.dismiss();
        }
    }

    @Override
    public void ok() {
        ToastUtils.showToast("评价成功.");
        Bundle b = new Bundle();
        b.putBoolean(BUNDLE_RESULT, true);
        b.putLong(BUNDLE_ID, mId);
        // The result bundle is handed back before finish, so the caller receives it when this
        // screen closes.
        ActivityUtils.setResult(this, b);
        finish();
    }
}
