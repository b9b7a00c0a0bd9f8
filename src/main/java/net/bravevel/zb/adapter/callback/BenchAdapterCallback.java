/*
 * Fixes the item callback's model type to bench list entries.
 */
package net.bravevel.zb.adapter.callback;

import net.bravevel.zb.model.view.BenchViewModel;

public interface BenchAdapterCallback extends BaseAdapterCallback<BenchViewModel> {
}
