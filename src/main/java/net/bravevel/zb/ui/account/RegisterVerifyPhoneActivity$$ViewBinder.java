/*
 * Connects the register-by-phone screen's views to its activity. Each required view is found by id
 * in the source and cast into the matching field, and the three clickable views send their clicks
 * to the activity's single onClick. bind must run before the activity reads these fields, and
 * unbind sets them back to null.
 */
package net.bravevel.zb.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class RegisterVerifyPhoneActivity$$ViewBinder<T extends RegisterVerifyPhoneActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'");
        target.etVerify = finder.castView(view, R.id.et_verify, "field 'etVerify'");
        view = finder.findRequiredView(source, R.id.bt_getverify, "field 'btGetVerify' and method 'onClick'");
        target.btGetVerify = finder.castView(view, R.id.bt_getverify, "field 'btGetVerify'");
        // ButterKnife's debouncing listener drops a second click that arrives before the first one
        // has been handled, so a quick double tap asks for only one code.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        view = finder.findRequiredView(source, R.id.bt_toregister, "field 'btToRegister' and method 'onClick'");
        target.btToRegister = finder.castView(view, R.id.bt_toregister, "field 'btToRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        // The login tip gets a click handler but no field, so unbind has nothing of its own to
        // clear.
        view = finder.findRequiredView(source, R.id.tv_login_tip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    @Override
    public void unbind(T target) {
        // Only the four bound fields are cleared; the click listeners stay on the views
        // themselves.
        target.etPhone = null;
        target.etVerify = null;
        target.btGetVerify = null;
        target.btToRegister = null;
    }
}
