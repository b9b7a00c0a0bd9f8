/*
 * The chat screen contract: a list of chat items plus the target user id, scrolling, user setup
 * and activity access.
 */
package net.bravevel.zb.presenter.view;

import android.app.Activity;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.view.ChatViewModel;

public interface ChatView extends BaseListView<ChatViewModel> {

    long getToId();

    void scrollToPosition(int top);

    void initUser(User user);

    void showNoMare();

    Activity getActivity();
}
