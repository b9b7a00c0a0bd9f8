package net.bravevel.zb.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.ui.base.BaseListFragment;
import net.bravevel.zb.ui.reward.RewardDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class UserRewardActivityTest {

    @Before
    public void setUp() {
        Host.server();
    }

    private static ListView list(FragmentActivity activity, int position) {
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : ((BaseListFragment<?>) fragment).listView;
    }

    private static long[] ids(FragmentActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        Host.waitFor(() -> list(activity, position) != null
                && ((HeaderViewListAdapter) list(activity, position).getAdapter()).getWrappedAdapter().getCount() > 0);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(activity, position).getAdapter();
        long[] ids = new long[adapter.getWrappedAdapter().getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Reward) adapter.getItem(i)).getId();
        return ids;
    }

    @Test
    public void aProfileLeadsToTheRewardsTheUserJoinedAndPublished() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra(UserDetailActivity.KEY_ID, 1001L);
        UserDetailActivity user = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        user.findViewById(R.id.tv_xs).performClick();
        Intent rewards = shadowOf(user).getNextStartedActivity();
        assertEquals(1001, rewards.getLongExtra("hisuid", 0));

        UserRewardActivity activity = Robolectric.buildActivity(UserRewardActivity.class, rewards).setup().get();
        assertArrayEquals(new long[]{3003, 3004}, ids(activity, 0));
        assertArrayEquals(new long[]{3001}, ids(activity, 1));
        list(activity, 0).performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3003, detail.getLongExtra("bundle_key_id", 0));
    }
}
