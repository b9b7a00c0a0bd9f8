/*
 * Binds MyInfoActivity's eight TextView fields and its one onClick handler to views that
 * ButterKnife's Finder locates in the given source. bind first looks up each text view by id,
 * casts it and stores it in the target's field. It then gives six clickable views a debouncing
 * listener that forwards the click to target.onClick. findRequiredView throws when an id is
 * absent, and the quoted description in each call names the field or method in that error. unbind
 * reverses only the field assignments.
 */
package net.bravevel.zb.ui.self;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class MyInfoActivity$$ViewBinder<T extends net.bravevel.zb.ui.self.MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup, so each findRequiredView result must be
   * consumed before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_realname, "field 'tvRealname'");
    target.tvRealname = finder.castView(view, R.id.tv_realname, "field 'tvRealname'");
    view = finder.findRequiredView(source, R.id.tv_realname_certify, "field 'tvRealnameCertify'");
    target.tvRealnameCertify = finder.castView(view, R.id.tv_realname_certify, "field 'tvRealnameCertify'");
    view = finder.findRequiredView(source, R.id.tv_mobile_phone, "field 'tvMobilePhone'");
    target.tvMobilePhone = finder.castView(view, R.id.tv_mobile_phone, "field 'tvMobilePhone'");
    view = finder.findRequiredView(source, R.id.tv_expertise, "field 'tvExpertise'");
    target.tvExpertise = finder.castView(view, R.id.tv_expertise, "field 'tvExpertise'");
    view = finder.findRequiredView(source, R.id.tv_devplatform, "field 'tvDevplatform'");
    target.tvDevplatform = finder.castView(view, R.id.tv_devplatform, "field 'tvDevplatform'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    // All six listeners call the same target.onClick, which tells the clicked views apart by id;
    // the debouncing base class drops rapid repeat clicks before doClick runs.
    view = finder.findRequiredView(source, R.id.userinfo_rl_phonenum, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.logout_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_certify, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nickname, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_desc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_portrait, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eight TextView references are nulled; the click listeners stay attached to their
   * views, which still hold the target through them.
   */
  @Override public void unbind(T target) {
    target.tvNickname = null;
    target.tvLocation = null;
    target.tvRealname = null;
    target.tvRealnameCertify = null;
    target.tvMobilePhone = null;
    target.tvExpertise = null;
    target.tvDevplatform = null;
    target.tvDesc = null;
  }
}
