/*
 * Connects the user detail screen's layout views to its fields and click handling. bind looks up
 * each view by id in source through the finder, casts it to the field's type and assigns it to
 * target. Five of the views (btn_gz, tv_pj, tv_zp, tv_xs, btn_msg) also get a debouncing listener
 * that forwards to target.onClick, which tells them apart by view id. unbind clears the fourteen
 * fields again. The fields must be visible from this package, and bind must run before anything
 * reads them.
 */
package net.bravevel.zb.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.common.ui.widget.FlowLayout;
import net.bravevel.zb.R;
import net.bravevel.zb.ui.widget.EmptyLayout;

public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from source, the finder fails with the quoted
   * description naming the field. A layout change that drops one of these ids therefore breaks the
   * whole bind rather than leaving one field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptylayout, "field 'mEmptyLayout'");
    // castView checks the found view against the field's type, and the same description appears in
    // its error if the layout holds a different widget class.
    target.mEmptyLayout = finder.<EmptyLayout>castView(view, R.id.emptylayout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.userdetail_layout_flow, "field 'mLayoutSkill'");
    target.mLayoutSkill = finder.<FlowLayout>castView(view, R.id.userdetail_layout_flow, "field 'mLayoutSkill'");
    view = finder.findRequiredView(source, R.id.userdetail_tv_nick, "field 'mTvName'");
    target.mTvName = finder.<TextView>castView(view, R.id.userdetail_tv_nick, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.userdetail_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.<ImageView>castView(view, R.id.userdetail_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.userdetail_tv_local, "field 'mTvLocal'");
    target.mTvLocal = finder.<TextView>castView(view, R.id.userdetail_tv_local, "field 'mTvLocal'");
    view = finder.findRequiredView(source, R.id.img_leave, "field 'mImgLeave'");
    target.mImgLeave = finder.<ImageView>castView(view, R.id.img_leave, "field 'mImgLeave'");
    view = finder.findRequiredView(source, R.id.tv_good, "field 'mTvGood'");
    target.mTvGood = finder.<TextView>castView(view, R.id.tv_good, "field 'mTvGood'");
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'mTvCredit'");
    target.mTvCredit = finder.<TextView>castView(view, R.id.tv_credit, "field 'mTvCredit'");
    view = finder.findRequiredView(source, R.id.userdetail_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.<TextView>castView(view, R.id.userdetail_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.tv_mobile_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.<TextView>castView(view, R.id.tv_mobile_phone, "field 'mTvPhone'");
    // For views that also have a click handler, the description names both the field and the
    // method, so an error lists everything that depended on the view.
    view = finder.findRequiredView(source, R.id.btn_gz, "field 'mBtnFollow' and method 'onClick'");
    target.mBtnFollow = finder.<Button>castView(view, R.id.btn_gz, "field 'mBtnFollow'");
    // DebouncingOnClickListener lets one click through and blocks further clicks until its posted
    // reset runs, so taps landing together trigger onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pj, "field 'mTvJudge' and method 'onClick'");
    target.mTvJudge = finder.<TextView>castView(view, R.id.tv_pj, "field 'mTvJudge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zp, "field 'mTvWork' and method 'onClick'");
    target.mTvWork = finder.<TextView>castView(view, R.id.tv_zp, "field 'mTvWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xs, "field 'mTvReward' and method 'onClick'");
    target.mTvReward = finder.<TextView>castView(view, R.id.tv_xs, "field 'mTvReward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_msg has no field; only its click is routed, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_msg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set during bind stay on their views and still hold
   * target.
   */
  @Override public void unbind(T target) {
    target.mEmptyLayout = null;
    target.mLayoutSkill = null;
    target.mTvName = null;
    target.mImgAvatar = null;
    target.mTvLocal = null;
    target.mImgLeave = null;
    target.mTvGood = null;
    target.mTvCredit = null;
    target.mTvDesc = null;
    target.mTvPhone = null;
    target.mBtnFollow = null;
    target.mTvJudge = null;
    target.mTvWork = null;
    target.mTvReward = null;
  }
}
