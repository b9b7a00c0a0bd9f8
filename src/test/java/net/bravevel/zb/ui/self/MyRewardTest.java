/*
 * Robolectric tests of the logged-in user's reward and project screens. The first test loads the
 * to-do badge and opens the reward screen. It checks that the screen picks its starting tab from
 * the badge, clears the badge's reward count and marks the to-dos seen on the server. It then
 * lists one published and two joined rewards and opens one. The second test checks only the
 * project screen's tab titles.
 */
package net.bravevel.zb.ui.self;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.message.TodoBadge;
import net.bravevel.zb.presenter.AppPresenter;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyRewardTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
        Host.login("zhangsan", "abc123");
    }

    @Test
    public void myRewardsClearTheBadgeAndListWhatIJoinedAndPublished() {
        // The badge is taken before the request and read afterwards, so the test relies on the
        // request updating this same instance.
        TodoBadge badge = AppPresenter.getTodoBadge();
        AtomicInteger loads = new AtomicInteger();
        AppPresenter.requestTodoBadge(loads::incrementAndGet);
        // Waiting for one callback ensures the counts are loaded before the activity reads them.
        Host.waitFor(() -> loads.get() == 1);
        assertEquals(1, badge.getRewardWaitApplyCheckCount());

        MyRewardActivity my = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        // more applicants to check than bounties to pay: the published ones first
        assertEquals(1, ((ViewPager) my.findViewById(R.id.viewPager)).getCurrentItem());
        Host.waitFor(() -> badge.getRewardCount() == 0);
        // _todo_seen on user 1001 shows the screen reported the to-dos as viewed to the server.
        assertTrue(server.store.find("users", 1001).has("_todo_seen"));
        assertArrayEquals(new long[]{3001}, Host.ids(my, 1));
        assertArrayEquals(new long[]{3003, 3004}, Host.ids(my, 0));

        // Position 1 on page 0 is 3004, which the detail screen receives under bundle_key_id.
        Host.list(my, 0).performItemClick(null, 1, 0);
        assertEquals(3004, shadowOf(my).getNextStartedActivity().getLongExtra("bundle_key_id", 0));
    }

    @Test
    public void myProjectsShowProjectTitles() {
        MyProjectActivity my = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
        TabLayout tabs = (TabLayout) my.findViewById(R.id.tabLayout);
        assertEquals("参与的项目", tabs.getTabAt(0).getText().toString());
        assertEquals("发布的项目", tabs.getTabAt(1).getText().toString());
    }
}
