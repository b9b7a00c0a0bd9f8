/*
 * Checks that the in-app browser loads the URL handed to BrowserActivity.show, and that the
 * projects screen loads a page carrying the logged-in user's id. Both checks read the last URL
 * loaded into the screen's WebView through its Robolectric shadow.
 */
package net.bravevel.zb.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.ui.opus.ZbProjectActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Before
    public void setUp() {
        // Called only so the stub server is in place; the returned server is not needed here.
        Host.server();
    }

    private static String loaded(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void opensTheUrlAndTheUsersProjects() {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity.show(app, "http://www.crowdsource.example/help");
        // show only starts the activity, so the test builds it from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("http://www.crowdsource.example/help", loaded(browser));

        Host.login("zhangsan", "abc123");
        ZbProjectActivity projects = Robolectric.buildActivity(ZbProjectActivity.class).setup().get();
        // The uid in the query is the id of the user who logged in just before.
        assertEquals("https://crowd.example/project?uid=1001", loaded(projects));
    }
}
