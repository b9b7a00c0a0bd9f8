/*
 * A concrete class with only a no-argument constructor, used by UserInfoPresenter.
 */
package net.bravevel.zb.presenter.view;

public class UserInfoView {

    public UserInfoView() {
    }
}
