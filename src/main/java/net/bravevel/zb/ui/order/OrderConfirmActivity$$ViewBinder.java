/*
 * Connects each view of the order confirm layout to its field on OrderConfirmActivity and sends
 * clicks on the listed views to the activity's single onClick. bind looks up every view by id
 * through the ButterKnife finder and casts it to the field's type. For et_work_time the same view
 * becomes a field and also gets a click listener. bind must run before the activity touches any
 * bound field, and unbind clears the fields once the views are gone.
 */
package net.bravevel.zb.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.bravevel.zb.R;

public class OrderConfirmActivity$$ViewBinder<T extends OrderConfirmActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; each description string names the field or method
        // the id serves, so a lookup failure points at the binding that broke.
        View view;
        view = finder.findRequiredView(source, R.id.et_mobile_phone, "field 'etMobilePhone'");
        target.etMobilePhone = finder.castView(view, R.id.et_mobile_phone, "field 'etMobilePhone'");
        view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
        target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
        view = finder.findRequiredView(source, R.id.et_work_location, "field 'etWorkLocation'");
        target.etWorkLocation = finder.castView(view, R.id.et_work_location, "field 'etWorkLocation'");
        // This view is both stored as etWorkTime and given a listener, which is how tapping the
        // work time box opens the date picker instead of only editing text.
        view = finder.findRequiredView(source, R.id.et_work_time, "field 'etWorkTime' and method 'onClick'");
        target.etWorkTime = finder.castView(view, R.id.et_work_time, "field 'etWorkTime'");
        // DebouncingOnClickListener drops a click that arrives in quick succession after another,
        // so a double tap on a button such as bt_pub_order reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sb_order_count, "field 'sbOrderCount'");
        target.sbOrderCount = finder.castView(view, R.id.sb_order_count, "field 'sbOrderCount'");
        view = finder.findRequiredView(source, R.id.et_order_count, "field 'etOrderCount'");
        target.etOrderCount = finder.castView(view, R.id.et_order_count, "field 'etOrderCount'");
        view = finder.findRequiredView(source, R.id.et_invoice_detail, "field 'etInvoiceDetail'");
        target.etInvoiceDetail = finder.castView(view, R.id.et_invoice_detail, "field 'etInvoiceDetail'");
        // The three invoice choice views are bound for clicks only here and are stored later as
        // the tvInvoices array.
        view = finder.findRequiredView(source, R.id.tv_dot_need_invoice, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_paper_invoice, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_ele_invoice, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_pub_order, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_author_info, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_opus_img, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_opus_title, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_work_time_detail, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The array order is no invoice, paper, electronic; checkInvoiceInfo selects by index 0, 1
        // or 2 and onClick pairs those indexes with the codes 1000, 1001 and 1002, so reordering
        // these lookups would highlight the wrong choice.
        target.tvInvoices = ButterKnife.Finder.arrayOf(
                (TextView) finder.findRequiredView(source, R.id.tv_dot_need_invoice, "field 'tvInvoices'"),
                (TextView) finder.findRequiredView(source, R.id.tv_paper_invoice, "field 'tvInvoices'"),
                (TextView) finder.findRequiredView(source, R.id.tv_ele_invoice, "field 'tvInvoices'"));
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(
            T target
    ) {
        target.etMobilePhone = null;
        target.etEmail = null;
        target.etWorkLocation = null;
        target.etWorkTime = null;
        target.sbOrderCount = null;
        target.etOrderCount = null;
        target.etInvoiceDetail = null;
        target.tvInvoices = null;
    }
}
