/*
 * Keeps a reference to a UserInfoView and defines no other behaviour.
 */
package net.bravevel.zb.presenter;

import net.bravevel.zb.presenter.view.UserInfoView;

public class UserInfoPresenter {

    private UserInfoView mView;

    public UserInfoPresenter(UserInfoView view) {
        this.mView = view;
    }
}
