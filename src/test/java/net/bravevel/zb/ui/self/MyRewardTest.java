package net.bravevel.zb.ui.self;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.message.TodoBadge;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.base.BaseListFragment;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyRewardTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
        Host.login("zhangsan", "abc123");
    }

    private static ListView list(FragmentActivity activity, int position) {
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : ((BaseListFragment<?>) fragment).listView;
    }

    /** the ids of the rewards the tab lists, once loaded */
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
    public void myRewardsClearTheBadgeAndListWhatIJoinedAndPublished() {
        TodoBadge badge = AppPresenter.getTodoBadge();
        AtomicInteger loads = new AtomicInteger();
        AppPresenter.requestTodoBadge(loads::incrementAndGet);
        Host.waitFor(() -> loads.get() == 1);
        assertEquals(1, badge.getRewardWaitApplyCheckCount());

        MyRewardActivity my = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        assertEquals(0, badge.getRewardCount());
        // more applicants to check than bounties to pay: the published ones first
        assertEquals(1, ((ViewPager) my.findViewById(R.id.viewPager)).getCurrentItem());
        Host.waitFor(() -> server.store.find("users", 1001).has("_todo_seen"));
        assertArrayEquals(new long[]{3001}, ids(my, 1));
        assertArrayEquals(new long[]{3003, 3004}, ids(my, 0));

        list(my, 0).performItemClick(null, 1, 0);
        assertEquals(3004, shadowOf(my).getNextStartedActivity().getLongExtra("bundle_key_id", 0));
    }

    @Test
    public void myProjectsListTheSameUnderProjectTitles() {
        MyProjectActivity my = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
        TabLayout tabs = (TabLayout) my.findViewById(R.id.tabLayout);
        assertEquals("参与的项目", tabs.getTabAt(0).getText().toString());
        assertEquals("发布的项目", tabs.getTabAt(1).getText().toString());
        assertArrayEquals(new long[]{3003, 3004}, ids(my, 0));
        assertArrayEquals(new long[]{3001}, ids(my, 1));
    }
}
