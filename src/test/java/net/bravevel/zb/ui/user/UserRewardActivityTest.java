/*
 * Robolectric test of another user's reward screen, opened for user 1001 through the hisuid extra
 * with no login. It checks the reward ids on both tabs. It also checks that a row click opens
 * RewardDetailActivity with that reward's id.
 */
package net.bravevel.zb.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.bravevel.zb.Host;
import net.bravevel.zb.ui.reward.RewardDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class UserRewardActivityTest {

    @Before
    public void setUp() {
        // Only the stub server is set up; this test runs without logging in.
        Host.server();
    }

    @Test
    public void aUsersRewardsListWhatHeJoinedAndPublished() {
        Intent rewards = new Intent(RuntimeEnvironment.getApplication(), UserRewardActivity.class)
                .putExtra("hisuid", 1001L);
        UserRewardActivity activity = Robolectric.buildActivity(UserRewardActivity.class, rewards).setup().get();
        // Page 0 holds the joined rewards and page 1 the published ones. These are the same ids
        // user 1001 sees on their own reward screen.
        assertArrayEquals(new long[]{3003, 3004}, Host.ids(activity, 0));
        assertArrayEquals(new long[]{3001}, Host.ids(activity, 1));
        Host.list(activity, 0).performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3003, detail.getLongExtra("bundle_key_id", 0));
    }
}
