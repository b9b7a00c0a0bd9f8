/*
 * A list view of bench items that can also scroll and expose its activity.
 */
package net.bravevel.zb.presenter.view;

import android.app.Activity;

import net.bravevel.zb.model.view.BenchViewModel;

public interface BenchView extends BaseListView<BenchViewModel> {

    void scrollToPosition(int position);

    Activity getActivity();
}
