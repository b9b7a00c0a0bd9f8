package net.bravevel.zb.adapter.callback;

import net.bravevel.zb.model.view.UserJudgeViewModel;

/**
 * 用户评价列表回调
 */

public interface UserJudgesAdapterCallback extends BaseAdapterCallback<UserJudgeViewModel> {
}
