/*
 * Shows one hire entry's details: the publisher's profile, a rating and price, tabbed info and
 * customer-review pages, and make and follow buttons. show packs the hire id into the launch
 * bundle, initBundle reads it back, and initData creates a HireDetailPresenter and calls load. The
 * presenter then drives the screen through the View callbacks here. It toggles the loading and
 * no-data overlay, fills the text fields and adds each page with addFragment. mDialog tracks the
 * single wait dialog shown while an operation runs.
 */
package net.bravevel.zb.ui.hire;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.text.MessageFormat;
import java.util.List;

import net.bravevel.common.ui.widget.RatingBar;
import net.bravevel.zb.R;
import net.bravevel.zb.model.ViewPageInfo;
import net.bravevel.zb.model.view.UserJudgeViewModel;
import net.bravevel.zb.presenter.HireDetailPresenter;
import net.bravevel.zb.ui.base.BaseViewPageActivity;
import net.bravevel.zb.ui.hire.frags.HireDetailInfoFragment;
import net.bravevel.zb.ui.hire.frags.HireDetailJudgeFragment;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;

public class HireDetailActivity extends BaseViewPageActivity implements HireDetailPresenter.View {
    /**
     * Bundle key for the hire id, written by show and read by initBundle.
     */
    private static final String BOUND_KEY = "KEY";

    @Bind(R.id.el_tip)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;

    private HireDetailPresenter mPresenter;
    private long mHireId;
    private ProgressDialog mDialog;

    public static void show(long hireId, Context context) {
        Bundle bundle = new Bundle();
        bundle.putLong(BOUND_KEY, hireId);
        ActivityUtils.showActivity(context, HireDetailActivity.class, bundle);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_hire_detail;
    }

    @Override
    protected List<ViewPageInfo> getViewPageInfos() {
        // No pages are declared up front; setBaseInfo and setJudge add them through addFragment
        // once data arrives.
        return null;
    }

    @OnClick(R.id.btn_make)
    void clickMake() {
        // Hands the presenter's current model to the make screen; mPresenter exists only after
        // initData has run.
        HireMakeActivity.show(this, mPresenter.getModel());
    }

    @OnClick(R.id.btn_follow)
    void clickFollow() {
        mPresenter.follow();
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing key yields the default 0, and an id of 0 is rejected by returning false before
        // the parent's handling runs.
        mHireId = bundle.getLong(BOUND_KEY, 0);
        if (mHireId == 0) return false;
        return super.initBundle(bundle);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Zero elevation removes the shadow under the tab bar.
        ViewCompat.setElevation(mTabLayout, 0);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter = new HireDetailPresenter(this);
        mPresenter.load();
    }

    @Override
    public void showLoading() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mEmptyLayout.setVisibility(android.view.View.GONE);
    }

    @Override
    public void showNull() {
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        mEmptyLayout.setErrorMessage(getString(R.string.label_not_have_data));
        mEmptyLayout.setVisibility(android.view.View.VISIBLE);

        // These layouts are hidden but keep their space, and the INVISIBLE state on lay_opt is
        // what hideNull checks before restoring it.
        setInVisibility(R.id.lay_content);
        setInVisibility(R.id.lay_line);
        setInVisibility(R.id.lay_opt);
    }

    @Override
    public void hideNull() {
        mEmptyLayout.setVisibility(android.view.View.GONE);
        setVisibility(R.id.lay_content);
        setVisibility(R.id.lay_line);
        // Only the action bar that showNull hid comes back; hideOpt's (own post) stays gone.
        if (findView(R.id.lay_opt).getVisibility() == android.view.View.INVISIBLE)
            setVisibility(R.id.lay_opt);
    }

    @Override
    public void showOptLoading() {
        // Repeated calls while a dialog is showing keep that one dialog instead of stacking new
        // ones.
        if (mDialog == null) {
            mDialog = DialogHelp.getWaitDialog(this, "请等待...");
            mDialog.show();
        }
    }

    @Override
    public void hideOptLoading() {
        if (mDialog != null) {
            ProgressDialog dialog = mDialog;
            // The field is cleared before dismiss, so the next showOptLoading builds a fresh
            // dialog.
            mDialog = null;
            dialog.dismiss();
        }
    }

    @Override
    public void hideOpt() {
        setGone(R.id.lay_opt);
    }

    @Override
    public long getHireId() {
        return mHireId;
    }

    @Override
    public void setUser(String name,
                        String avatar,
                        boolean isLicence,
                        boolean isAuth,
                        float creditRate,
                        int level) {
        setText(R.id.txt_name, name, "");
        setImageFromNet(R.id.img_avatar, avatar, R.drawable.bg_head);

        if (isLicence) setVisibility(R.id.txt_open_user);
        else setGone(R.id.txt_open_user);

        if (isAuth) setVisibility(R.id.txt_cert);
        else setGone(R.id.txt_cert);

        // MessageFormat applies locale number formatting, so creditRate 98.5 and level 3 give
        // 诚信:98.5%  等级:V3.
        setText(R.id.txt_rate_level, MessageFormat.format("诚信:{0}%  等级:V{1}", creditRate, level));
    }

    @Override
    public void setUser(String position,
                        String company,
                        String experience,
                        String area,
                        float starts,
                        double price) {
        // 岗位 公司
        setText(R.id.txt_position_company, position + " " + company);
        // 经验 地区
        setText(R.id.txt_experience_area, experience + " " + area);
        // Adding 0.5 and then truncating rounds half up for non-negative scores: 3.5 becomes 4,
        // while 3.4 becomes 3.
        int start = (int) (starts + 0.5);
        RatingBar ratingBar = findView(R.id.bar_judge);
        ratingBar.setProgress(start);
        // A rounded score of 0 leaves the number label blank while the bar still shows 0.
        setText(R.id.txt_judge, start > 0 ? String.valueOf(start) : "");
        // Math.round goes to the nearest whole amount, so 99.5 shows ¥100.
        setText(R.id.txt_money, "¥" + Math.round(price));
    }

    @Override
    public void setBaseInfo(String desc,
                            String skills,
                            String time,
                            String area,
                            String experience) {
        // Each string reaches the info page in this bundle under the key beside it.
        Bundle bundle = new Bundle();
        bundle.putString("mDesc", desc);
        bundle.putString("mSkill", skills);
        bundle.putString("mTime", time);
        bundle.putString("mArea", area);
        bundle.putString("mExperience", experience);

        addFragment("基本信息",
                "hire_detail_info",
                HireDetailInfoFragment.class,
                bundle);
    }

    @Override
    public void setJudge(int count, List<UserJudgeViewModel> comments) {
        HireDetailJudgeFragment.Model model = new HireDetailJudgeFragment.Model();
        model.count = count;
        model.comments = comments;
        Bundle bundle = new Bundle();
        // Count and comments travel together as one Serializable entry under the fragment's own
        // key.
        bundle.putSerializable(HireDetailJudgeFragment.BOUND_KEY, model);

        // The title carries the count only when it is nonzero: 0 gives 客户评价 and 12 gives 客户评价(12).
        // MessageFormat groups digits, so 1200 gives 客户评价(1,200) in English-style locales.
        addFragment(count == 0 ? "客户评价" : MessageFormat.format("客户评价({0})", count),
                "hire_detail_comments",
                HireDetailJudgeFragment.class,
                bundle);
    }

    @Override
    public void setFollow(boolean makeFollow) {
        // Text and left icon change together to match the follow state, and the three zeros leave
        // the other sides without a drawable.
        TextView view = findView(R.id.txt_follow);
        if (makeFollow) {
            view.setText("已关注");
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_collect, 0, 0, 0);
        } else {
            view.setText("关注");
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_uncollect, 0, 0, 0);
        }
    }
}
