/*
 * Shows a paged screen with two tabs of rewards for one user, joined rewards first and published
 * ones second, each page built from a fragment class with no arguments. initBundle stores the uid
 * passed as "hisuid" in the public mHisId, which defaults to 0 when absent.
 */
package net.bravevel.zb.ui.user;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.model.ViewPageInfo;
import net.bravevel.zb.ui.base.BaseViewPageActivity;
import net.bravevel.zb.ui.fragment.UserJoinRewardFragment;
import net.bravevel.zb.ui.fragment.UserPubRewardFragment;

public class UserRewardActivity extends BaseViewPageActivity {
    public long mHisId;

    @Override
    protected boolean initBundle(Bundle bundle) {
        mHisId = bundle.getLong("hisuid", 0);
        // The bundle is always accepted, even without a uid.
        return true;
    }

    @Override
    protected List<ViewPageInfo> getViewPageInfos() {
        List<ViewPageInfo> pageInfos = new ArrayList<>();
        pageInfos.add(new ViewPageInfo(
                getStringFromRes(R.string.title_join_reward), "my_join_reward", UserJoinRewardFragment.class, null));
        pageInfos.add(new ViewPageInfo(
                getStringFromRes(R.string.title_pub_reward), "my_pub_reward", UserPubRewardFragment.class, null));
        return pageInfos;
    }
}
