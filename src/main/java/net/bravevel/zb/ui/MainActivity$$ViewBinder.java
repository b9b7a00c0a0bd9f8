/*
 * Connects MainActivity to its layout: it stores the ViewPager and the badge TextView, sends
 * clicks on the three bottom tab containers to target.onClick, and fills the two tab arrays. The
 * array order decides which tab belongs to which page index, so it must stay in line with the
 * @Bind order in MainActivity. unbind clears all four fields.
 */
package net.bravevel.zb.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.bottom_tip, "field 'textViewTip'");
        target.textViewTip = finder.castView(view, R.id.bottom_tip, "field 'textViewTip'");
        // The three tab containers share one listener target, and MainActivity maps their ids to
        // page indices.
        view = finder.findRequiredView(source, R.id.ll_explore, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_message, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_my, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Index 0 is tv_my, 1 is tv_message and 2 is tv_explore; setTab indexes this array by
        // pager position, so this order pairs each label with its page.
        target.textViews = ButterKnife.Finder.arrayOf(finder.<TextView>findRequiredView(source, R.id.tv_my, "field 'textViews'"), finder.<TextView>findRequiredView(source, R.id.tv_message, "field 'textViews'"), finder.<TextView>findRequiredView(source, R.id.tv_explore, "field 'textViews'"));
        // Same order as the labels, so textViews[i] and imageViews[i] always belong to the same
        // tab.
        target.imageViews = ButterKnife.Finder.arrayOf(finder.<ImageView>findRequiredView(source, R.id.iv_my, "field 'imageViews'"), finder.<ImageView>findRequiredView(source, R.id.iv_message, "field 'imageViews'"), finder.<ImageView>findRequiredView(source, R.id.iv_explore, "field 'imageViews'"));
    }

    /**
     * Only field references are cleared; the listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.content = null;
        target.textViewTip = null;
        target.textViews = null;
        target.imageViews = null;
    }
}
