/*
 * Connects AboutActivity to its layout: three TextViews are looked up by id and stored in its
 * fields, and four clickable views send their clicks to target.onClick. Each listener is a
 * DebouncingOnClickListener, so a quick second tap is dropped. unbind clears only the view fields.
 */
package net.bravevel.zb.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is missing from the layout; the quoted text is used only
     * in that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_version_name, "field 'versionName'");
        target.versionName = finder.castView(view, R.id.tv_version_name, "field 'versionName'");
        view = finder.findRequiredView(source, R.id.tv_about_update, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.tv_about_update, "field 'tvVersion'");
        view = finder.findRequiredView(source, R.id.tv_about_update_tip, "field 'tvVersionTip'");
        target.tvVersionTip = finder.castView(view, R.id.tv_about_update_tip, "field 'tvVersionTip'");
        // All four views share the same target.onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.about_update, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_oscsite, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_knowmore, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Listeners set in bind stay on the views; only the field references are released.
     */
    @Override public void unbind(T target) {
        target.versionName = null;
        target.tvVersion = null;
        target.tvVersionTip = null;
    }
}
