/*
 * A list view of user judge items that UserJudgesPresenter fills and refreshes.
 */
package net.bravevel.zb.presenter.view;

import net.bravevel.zb.model.view.UserJudgeViewModel;

public interface UserJudgesView extends BaseListView<UserJudgeViewModel> {
}
