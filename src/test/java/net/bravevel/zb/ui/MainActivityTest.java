/*
 * Tests the main screen: the launcher's hop to it, its three tabs, tab switching, and the unread
 * badge. The badge is driven by saved Bench rows and an EventBus post.
 */
package net.bravevel.zb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.PushNotifyBenchModel;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    @Test
    public void launcherLeadsToMainScreenWithThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the clock two seconds so that anything the launcher posts with a delay of up to
        // two seconds runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must finish itself after starting the main screen.
        assertTrue(splash.isFinishing());

        // Built with the captured intent, so the main screen starts the way the launcher asked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(3, main.content.getAdapter().getCount());
        assertTrue(main.textViews[0].isSelected());
        // the version check asks the server at start
        Host.waitFor(() -> server.calls.contains("zbApi/app_version"));
    }

    @Test
    public void tabClickSelectsItsPageAndTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performClick followed by idle, so that whatever the click's handling posts to the main
        // looper runs before the checks.
        main.findViewById(R.id.ll_explore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ll_explore is the third tab, at index 2. Selecting it moves both the text and the image
        // selection there, and away from tab 0.
        assertEquals(2, main.content.getCurrentItem());
        assertTrue(main.textViews[2].isSelected());
        assertTrue(main.imageViews[2].isSelected());
        assertFalse(main.textViews[0].isSelected());
    }

    @Test
    public void unreadCountAbove99ShowsCapped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There are no unread rows at start, so the badge is hidden.
        assertEquals(View.GONE, main.textViewTip.getVisibility());
        // Two users with 60 unread each make 120 in total. Neither count alone is over 99, so a
        // capped badge shows the sum was used.
        for (long uid : new long[]{2, 3}) {
            Bench bench = new Bench();
            bench.setUserId(uid);
            bench.setUnreadCount(60);
            bench.save();
        }
        // The event carries null, so whatever the badge shows must come from the Bench rows saved
        // above.
        EventBus.getDefault().post(new PushNotifyBenchModel(null));
        // Idling lets any delivery queued to the main thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.textViewTip.getVisibility());
        assertEquals("99+", main.textViewTip.getText().toString());
    }
}
