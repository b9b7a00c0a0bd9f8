/*
 * Checks the explore tab of MainActivity against the stub server. A reward is added to the stub
 * store before the screen opens. The test then waits for the recommendation list and checks that
 * its first item is an opus, followed by the added reward. Clicking items and each entry view must
 * start the matching screen, read through next().
 */
package net.bravevel.zb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.ui.MainActivity;
import net.bravevel.zb.ui.hire.HireListActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.opus.OpusMarketActivity;
import net.bravevel.zb.ui.opus.SearchActivity;
import net.bravevel.zb.ui.reward.RewardDetailActivity;
import net.bravevel.zb.ui.reward.RewardListActivity;
import stub.server.StubServer;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void exploreShowsRecommendationsAndLeadsToEachScreen() {
        JsonObject reward = JsonParser.parseString("{\"id\":3901,\"name\":\"做一个官网\",\"description\":\"企业 官网\","
                + "\"budget\":200000,\"skills\":\"PHP\",\"apply_num\":1,\"author\":1002,\"period\":10,\"state\":1,"
                + "\"state_str\":\"进行中\"}").getAsJsonObject();
        // The reward gets the stub store's current time as create_time, while its other fields are
        // fixed in the JSON.
        reward.addProperty("create_time", Store.now());
        server.store.table("rewards").add(reward);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExploreFragment explore = null;
        // The fragment is found by type among the activity's fragments; explore stays null if none
        // matches.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof ExploreFragment)
                explore = (ExploreFragment) fragment;
        ListView list = (ListView) explore.getView().findViewById(R.id.listView);
        // The recommendation list fills only after the stub replies.
        Host.waitFor(() -> list.getAdapter().getCount() > 0);

        // the best-selling opus first, then the rewards
        assertEquals(2003, ((Opus) list.getAdapter().getItem(0)).getId());
        // An item click with no view is enough, since only the position is used to pick the item.
        list.performItemClick(null, 0, 0);
        assertEquals(OpusDetailActivity.class.getName(), next(main));
        int at = 0;
        // Scans for the first Reward, as the test does not fix how many opus rows come before it.
        while (!(list.getAdapter().getItem(at) instanceof Reward))
            at++;
        assertEquals("做一个官网", ((Reward) list.getAdapter().getItem(at)).getName());
        list.performItemClick(null, at, 0);
        assertEquals(RewardDetailActivity.class.getName(), next(main));

        int[] entries = {R.id.tv_opus_market, R.id.tv_search, R.id.tv_hire, R.id.tv_reward};
        Class<?>[] screens = {OpusMarketActivity.class, SearchActivity.class, HireListActivity.class, RewardListActivity.class};
        // The entries and screens arrays are parallel: each index pairs an entry view with the
        // screen it must start.
        for (int i = 0; i < entries.length; i++) {
            explore.getView().findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
    }
}
