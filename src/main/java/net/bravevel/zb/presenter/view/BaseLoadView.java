/*
 * Loading and empty-state indicators that presenters toggle around each data request.
 */
package net.bravevel.zb.presenter.view;

public interface BaseLoadView {

    void showLoading();

    void hideLoading();

    void hideNull();

    void showNull();
}
