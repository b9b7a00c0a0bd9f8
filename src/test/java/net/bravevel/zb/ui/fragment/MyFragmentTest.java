/*
 * Tests the "my" tab of MainActivity, logged out and logged in, against the stub server. Logged
 * out, the header and options that need an account start LoginActivity, while the about option
 * opens directly. Logged in, the header shows the user and an option badge counts the one order
 * seeded for that user. order() builds order rows for the store and badge() reads a badge from a
 * freshly built grid cell.
 */
package net.bravevel.zb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.ui.AboutActivity;
import net.bravevel.zb.ui.MainActivity;
import net.bravevel.zb.ui.account.LoginActivity;
import net.bravevel.zb.ui.self.MyInfoActivity;
import net.bravevel.zb.ui.self.MyOrderActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /** An order row as the order area keeps it: buyer, seller and state. */
    private static JsonObject order(long id, long buyer, long seller, int state) {
        // Builds the row as formatted JSON text and parses it back into an object for the store.
        return JsonParser.parseString(String.format("{\"id\":%d,\"state\":%d,\"buyer\":%d,\"seller\":%d}",
                id, state, buyer, seller)).getAsJsonObject();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static TextView badge(GridView options, int position) {
        // Builds a new cell from the adapter with nothing to reuse, so the badge reflects the
        // adapter's current data.
        return (TextView) options.getAdapter().getView(position, null, options).findViewById(R.id.tv_badge);
    }

    @Test
    public void loggedOutTheHeaderAndOptionsLeadToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the header shows a login prompt in place of a name.
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
        main.findViewById(R.id.ll_my_header).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        GridView options = (GridView) main.findViewById(R.id.gv_my_options);
        // Option 1 needs an account and leads to login; option 10 opens the about screen without
        // one.
        options.performItemClick(null, 1, 0);
        assertEquals(LoginActivity.class.getName(), next(main));
        options.performItemClick(null, 10, 0);
        assertEquals(AboutActivity.class.getName(), next(main));
    }

    @Test
    public void loggedInTheHeaderShowsMeAndOptionsShowBadgesAndOpen() {
        server.store.table("orders").clear(); // without the seeded orders
        // One order with user 1001, the one logged in, as buyer and state 0; the option at
        // position 1 should count it as 1.
        server.store.table("orders").add(order(1, 1001, 1002, 0));
        Host.login("zhangsan", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
        GridView options = (GridView) main.findViewById(R.id.gv_my_options);
        // Order counts arrive from the stub asynchronously, so the badge is awaited before its
        // text is read.
        Host.waitFor(() -> badge(options, 1).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(options, 1).getText().toString());
        // Nothing is counted for the option at position 2, so its badge stays hidden.
        assertEquals(View.GONE, badge(options, 2).getVisibility());

        options.performItemClick(null, 1, 0);
        assertEquals(MyOrderActivity.class.getName(), next(main));
        main.findViewById(R.id.ll_my_header).performClick();
        assertEquals(MyInfoActivity.class.getName(), next(main));
    }
}
