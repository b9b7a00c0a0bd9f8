/*
 * Connects each of the thirteen view fields of a MyOrderAdapter.FindTalentOrderHoldView to the
 * view with the matching resource id inside a row, and disconnects them again. The holder's
 * constructor triggers bind through ButterKnife.bind, and unbind reverses it. Both methods must
 * cover the same set of fields.
 */
package net.bravevel.zb.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import net.bravevel.zb.R;

public class MyOrderAdapter$FindTalentOrderHoldView$$ViewBinder<T extends MyOrderAdapter.FindTalentOrderHoldView>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of statements first finds the view by id, failing with an error that quotes the
     * field text when the row lacks that id. It then casts the view to the field's declared type,
     * so a view of the wrong class also fails here at bind time rather than later when getView
     * writes to it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_portrait, "field 'portrait'");
        target.portrait = finder.castView(view, R.id.iv_portrait, "field 'portrait'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
        target.username = finder.castView(view, R.id.tv_username, "field 'username'");
        view = finder.findRequiredView(source, R.id.tv_create_time, "field 'createOn'");
        target.createOn = finder.castView(view, R.id.tv_create_time, "field 'createOn'");
        view = finder.findRequiredView(source, R.id.tv_position, "field 'position'");
        target.position = finder.castView(view, R.id.tv_position, "field 'position'");
        view = finder.findRequiredView(source, R.id.tv_experience, "field 'experience'");
        target.experience = finder.castView(view, R.id.tv_experience, "field 'experience'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'price'");
        target.price = finder.castView(view, R.id.tv_price, "field 'price'");
        view = finder.findRequiredView(source, R.id.tv_company, "field 'company'");
        target.company = finder.castView(view, R.id.tv_company, "field 'company'");
        view = finder.findRequiredView(source, R.id.tv_subs_on, "field 'subsOn'");
        target.subsOn = finder.castView(view, R.id.tv_subs_on, "field 'subsOn'");
        view = finder.findRequiredView(source, R.id.tv_subs_span, "field 'subsSpan'");
        target.subsSpan = finder.castView(view, R.id.tv_subs_span, "field 'subsSpan'");
        view = finder.findRequiredView(source, R.id.tv_subs_location, "field 'subsLocation'");
        target.subsLocation = finder.castView(view, R.id.tv_subs_location, "field 'subsLocation'");
        // stateLayout is a LinearLayout; the adapter later treats its children at index 0 and 1 as
        // the secondary and main buttons.
        view = finder.findRequiredView(source, R.id.ll_state_layout, "field 'stateLayout'");
        target.stateLayout = finder.castView(view, R.id.ll_state_layout, "field 'stateLayout'");
        view = finder.findRequiredView(source, R.id.tv_state_warn, "field 'stateWarn'");
        target.stateWarn = finder.castView(view, R.id.tv_state_warn, "field 'stateWarn'");
        view = finder.findRequiredView(source, R.id.tv_state_advice, "field 'stateAdvice'");
        target.stateAdvice = finder.castView(view, R.id.tv_state_advice, "field 'stateAdvice'");
    }

    /**
     * Clearing every field drops the holder's references to the row's views, so any field read
     * after unbind is null.
     */
    @Override
    public void unbind(T target) {
        target.portrait = null;
        target.username = null;
        target.createOn = null;
        target.position = null;
        target.experience = null;
        target.price = null;
        target.company = null;
        target.subsOn = null;
        target.subsSpan = null;
        target.subsLocation = null;
        target.stateLayout = null;
        target.stateWarn = null;
        target.stateAdvice = null;
    }
}
