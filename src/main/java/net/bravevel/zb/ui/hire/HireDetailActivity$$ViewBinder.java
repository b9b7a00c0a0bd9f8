/*
 * Wires HireDetailActivity's layout views and click handlers for ButterKnife, after the parent
 * binder has bound its own fields. bind looks up each required view in source, assigns the
 * empty-layout and tab-layout fields, and routes clicks on btn_make and btn_follow to clickMake
 * and clickFollow. unbind clears the two fields again.
 */
package net.bravevel.zb.ui.hire;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseViewPageActivity$$ViewBinder;

public class HireDetailActivity$$ViewBinder<T extends HireDetailActivity> extends BaseViewPageActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout without el_tip stops binding here.
        view = finder.findRequiredView(source, R.id.el_tip, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.el_tip, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.btn_make, "method 'clickMake'");
        // The debouncing listener drops a click that arrives right after another, so a quick
        // double tap runs clickMake once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMake();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_follow, "method 'clickFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFollow();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are nulled; the click listeners set in bind stay on their views.
        target.mEmptyLayout = null;
        target.mTabLayout = null;
    }
}
