/*
 * A load view that also exposes a typed, observable data set to presenters.
 */
package net.bravevel.zb.presenter.view;

public interface BaseListView<M> extends BaseLoadView {


    DataObservable<M> getDataObservable();
}
