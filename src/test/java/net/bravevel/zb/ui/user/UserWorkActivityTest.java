/*
 * Checks the screen that lists a user's works. It is opened with a user id and a title, loads that
 * user's items from the server into its pull-to-refresh list and takes its title from the intent.
 * A row click opens the detail screen with the clicked item's id.
 */
package net.bravevel.zb.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import net.bravevel.zb.model.api.account.UserOpus;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;

@RunWith(RobolectricTestRunner.class)
public class UserWorkActivityTest {

    @Before
    public void setUp() {
        Host.server();
    }

    @Test
    public void listsTheUsersSellingOpus() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWorkActivity.class)
                .putExtra(UserWorkActivity.BUNDLE_USER_ID_KEY, 1002L)
                .putExtra(UserWorkActivity.BUNDLE_USER_NAME_KEY, "李四的作品和服务");
        UserWorkActivity works = Robolectric.buildActivity(UserWorkActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshList) works.findViewById(R.id.listView)).getRefreshView();
        // The list's adapter wraps the data adapter with header and footer views, so the counts
        // below come from the wrapped adapter and leave those views out.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        Host.waitFor(() -> adapter.getWrappedAdapter().getCount() > 0);
        assertEquals(2, adapter.getWrappedAdapter().getCount());
        assertEquals("企业网站建设", ((UserOpus) adapter.getItem(0)).getName());
        assertEquals("李四的作品和服务", works.getTitle().toString());

        // Row 0 of the adapter is already a UserOpus, so no header comes first and position 1 is
        // the second work, whose id is 2003.
        list.performItemClick(null, 1, 0);
        assertEquals(2003, shadowOf(works).getNextStartedActivity().getLongExtra(OpusDetailActivity.KEY, 0));
    }
}
