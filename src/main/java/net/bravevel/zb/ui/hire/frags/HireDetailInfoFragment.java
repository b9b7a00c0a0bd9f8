/*
 * Shows five text fields of a person's hire detail page; initBundle copies each string from the
 * argument bundle into a field and initWidget puts each field into its own text view.
 */
package net.bravevel.zb.ui.hire.frags;

import android.os.Bundle;
import android.view.View;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseFragment;

/**
 * 人才详情的基本信息：简介、技能、可工作时间、可工作地点、项目经验
 */
public class HireDetailInfoFragment extends BaseFragment {
    private String mDesc;
    private String mSkill;
    private String mTime;
    private String mArea;
    private String mExperience;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hire_detail_info;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Keys are the field names themselves, so the caller must store strings under "mDesc",
        // "mSkill", "mTime", "mArea" and "mExperience"; a missing key leaves its field null.
        mDesc = bundle.getString("mDesc");
        mSkill = bundle.getString("mSkill");
        mTime = bundle.getString("mTime");
        mArea = bundle.getString("mArea");
        mExperience = bundle.getString("mExperience");
    }

    @Override
    protected void initWidget(View root) {
        setText(R.id.txt_desc, mDesc);
        setText(R.id.txt_skill, mSkill);
        setText(R.id.txt_time, mTime);
        setText(R.id.txt_area, mArea);
        setText(R.id.txt_experience, mExperience);
    }
}
