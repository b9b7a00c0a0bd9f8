/*
 * Checks how the link router maps site URLs to screens. Known paths open their detail or list
 * screen with the id or name taken from the link, and an id that is not a number arrives as 0. The
 * other links tested open the in-app browser with the URL.
 */
package net.bravevel.zb.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.bravevel.zb.ui.base.BrowserActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.order.OrderDetailActivity;
import net.bravevel.zb.ui.reward.RewardDetailActivity;
import net.bravevel.zb.ui.self.MyOrderActivity;
import net.bravevel.zb.ui.self.MySellActivity;
import net.bravevel.zb.ui.user.UserDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class ZbUrlRouterUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A plain activity is enough as the context the router starts screens from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Routes the link and returns the screen it opened. */
    private Intent route(String url, Class<?> screen) {
        ZbUrlRouterUtils.urlRouter(activity, url);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The URL is the assertion message, so a failure names the link that went astray.
        assertEquals(url, screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void sendsEachKnownLinkToItsScreen() {
        // The number after detail_ becomes the id extra, so detail_12 gives 12.
        assertEquals(12, route("https://www.bravevel.net/reward/detail_12", RewardDetailActivity.class)
                .getLongExtra("bundle_key_id", 0));
        assertEquals(45, route("https://www.bravevel.net/market/opus/detail_45", OpusDetailActivity.class)
                .getLongExtra(OpusDetailActivity.KEY, 0));
        // A numeric path under /u/ is read as a user id, while text after /my/ is read as a user
        // name.
        assertEquals(1002, route("https://my.bravevel.net/u/1002", UserDetailActivity.class)
                .getLongExtra(UserDetailActivity.KEY_ID, 0));
        assertEquals("lisi", route("https://www.bravevel.net/my/lisi", UserDetailActivity.class)
                .getStringExtra(UserDetailActivity.KEY_NAME));
        // Order detail takes its id from the oid query parameter.
        assertEquals(7, route("https://www.bravevel.net/my/order/detail?oid=7", OrderDetailActivity.class)
                .getLongExtra(OrderDetailActivity.BUNDLE_KEY_ORDER_ID, 0));
        route("https://www.bravevel.net/my/order", MyOrderActivity.class);
        route("https://www.bravevel.net/my/order/seller", MySellActivity.class);
    }

    @Test
    public void aLinkWhoseIdIsNoNumberOpensItsScreenWithIdZero() {
        // A default of -1 makes the check fail if the extra is missing, so a 0 here was really put
        // by the router.
        assertEquals(0, route("https://www.bravevel.net/reward/detail_new", RewardDetailActivity.class)
                .getLongExtra("bundle_key_id", -1));
        assertEquals(0, route("https://www.bravevel.net/market/opus/detail_new", OpusDetailActivity.class)
                .getLongExtra(OpusDetailActivity.KEY, -1));
        assertEquals(0, route("https://my.bravevel.net/u/lisi", UserDetailActivity.class)
                .getLongExtra(UserDetailActivity.KEY_ID, -1));
    }

    @Test
    public void opensOtherLinksInTheBrowser() {
        // A link on another host and two site paths with no route, news and hire, all fall back to
        // the browser.
        for (String url : new String[]{"https://www.crowdsource.example/help",
                "https://www.bravevel.net/news/3", "https://www.bravevel.net/hire/dev_3"})
            assertEquals(url, route(url, BrowserActivity.class).getStringExtra("bundle_key_url"));
    }
}
