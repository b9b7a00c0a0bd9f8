/*
 * Tests the about screen against the stub server. It covers the version label taken from the
 * installed package, the update check when the server's settings offer a newer version and when
 * they don't, and the share and site clicks. Any store change is made before the activity is
 * built, so the first version request already sees it.
 */
package net.bravevel.zb.ui;

import static net.bravevel.zb.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BrowserActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    @Test
    public void showsTheInstalledVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Read right after setup with no wait, so this label must not depend on the server's
        // reply.
        assertEquals("V2.1", activity.versionName.getText().toString());
    }

    @Test
    public void offersTheNewVersionSharesAndOpensTheSite() {
        // Raising versionCode to 22 and versionName to 2.2 in the stored app_version settings
        // makes the server offer a newer version than the installed one.
        server.store.object("settings").getAsJsonObject("app_version").addProperty("versionCode", 22);
        server.store.object("settings").getAsJsonObject("app_version").addProperty("versionName", "2.2");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is filled in only after the reply arrives, so the check waits for it.
        Host.waitFor(() -> "2.2".equals(about.tvVersion.getText().toString()));
        assertEquals(View.VISIBLE, about.tvVersionTip.getVisibility());

        click(about, R.id.about_update);
        // The update offer is the latest dialog shown, and its message text is checked.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("修复了一些问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());

        click(about, R.id.setting_share);
        // getNextStartedActivity takes the share intent off the list, so the later call returns
        // the site's intent.
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.crowdsource.example/apps"));

        click(about, R.id.tv_oscsite);
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.crowdsource.example/", site.getStringExtra("bundle_key_url"));
    }

    @Test
    public void saysSoWhenThereIsNoNewerVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With the stored settings left unchanged, the server offers nothing newer and the version
        // text shows the up-to-date message.
        Host.waitFor(() -> "已经是最新版本".equals(about.tvVersion.getText().toString()));
        assertEquals(View.GONE, about.tvVersionTip.getVisibility());
        click(about, R.id.about_update);
        // Checking again only shows a toast, and no dialog has been shown anywhere in this test.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
