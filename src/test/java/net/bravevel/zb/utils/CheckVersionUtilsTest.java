/*
 * Exercises the update check made at start. The test raises the version the server reports, waits
 * for the offer dialog, accepts it, runs the download service the dialog started and checks
 * whether an install intent follows. The host cannot read package signatures, so signatures()
 * hands PackageManager the certificates of the installed app and the downloaded file before the
 * activity starts; the signer comparison then decides between installing and a failure toast. A
 * declined offer stores the skipped version in ConfigModel, and later checks read it.
 */
package net.bravevel.zb.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.model.xml.ConfigModel;
import net.bravevel.zb.service.UpdateService;
import net.bravevel.zb.ui.MainActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionUtilsTest {
    /**
     * The package the server serves for download, compared byte for byte with the saved copy.
     */
    private static final File PACKAGE = new File("target/update.apk");
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Host.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Rewrites the version in the server's settings; without this call the reported version is not
     * newer than the app, as the third test shows.
     */
    private void serverVersion(int code, String name) {
        server.store.object("settings").getAsJsonObject("app_version").addProperty("versionCode", code);
        server.store.object("settings").getAsJsonObject("app_version").addProperty("versionName", name);
    }

    /** The dialog that offers the update, once the check at start has answered. */
    private AlertDialog offer() {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Loads the named certificate from a JKS keystore under target and wraps its encoded bytes as
     * an Android Signature.
     */
    private static Signature cert(String keystore, String alias) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/" + keystore)) {
            store.load(in, "changeit".toCharArray());
        }
        return new Signature(store.getCertificate(alias).getEncoded());
    }

    /**
     * The host can't read a package's signatures (its framework verifies v1 with native jar code
     * and v2 with Android's mapped buffers) and reports none for the installed app. So the test
     * gives PackageManager what a device reports: the installed app signed with `installed`, and
     * for the file the service saves, the served package's name (parsed by the host) and signer
     * (read by the JDK).
     */
    private void signatures(Signature installed, File saved) throws Exception {
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{installed};
        PackageInfo archive = pm.getPackageArchiveInfo(PACKAGE.getPath(), 0);
        try (JarFile jar = new JarFile(PACKAGE, true)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                while (in.read() != -1) ;
            }
            // Only the first signer's certificate is used.
            archive.signatures = new Signature[]{new Signature(manifest.getCertificates()[0].getEncoded())};
        }
        // Registered under the saved file's path, where the service's archive lookup is expected
        // to look.
        shadowOf(pm).setPackageArchiveInfo(saved.getPath(), archive);
    }

    /** Accepts the offer and runs the service that the dialog started, to its end. */
    private void download(MainActivity main) {
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread, so the service start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://www.bravevel.net/action/zbApi/app_download", start.getStringExtra("download_url"));
        // The service is driven by hand: created, then started once with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // Done once the server has seen the download request and the service no longer reports a
        // download in progress.
        Host.waitFor(() -> server.calls.contains("zbApi/app_download") && !UpdateService.isDownload);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        serverVersion(22, "2.2");
        // The saved name carries the offered versionCode, 22.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/OSChina_ZB_22.apk");
        // The installed app and the package share a key, so the download passes the signer check.
        signatures(cert("app.jks", "app"), saved);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("修复了一些问题", ((TextView) offer().findViewById(android.R.id.message)).getText().toString());

        download(main);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(PACKAGE.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void packageSignedByAnotherKeyIsNotInstalled() throws Exception {
        serverVersion(22, "2.2");
        // the installed app carries another key's certificate (the stub server's) than the package
        signatures(cert("stub.jks", "stub"), new File(Environment.getExternalStorageDirectory(), "Download/OSChina_ZB_22.apk"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        download(main);
        // With different signers the saved package is rejected with a toast and no install intent
        // is started.
        assertEquals("更新包下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNewerOrSkippedVersionIsNotOffered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // true marks a check asked for by hand, which reports an up-to-date app with a toast.
        CheckVersionUtils.doCheckVersionUpdate(main, true);
        Host.waitFor(() -> "已经是新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the check's progress dialog, so no offer was opened.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        serverVersion(22, "2.2");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Declining stores the offered code, 22, as the version to skip.
        offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, new ConfigModel().getJumpUpdateVersion());
        // asked again, even by hand: the skipped version is passed over without a word
        ShadowToast.reset();
        CheckVersionUtils.doCheckVersionUpdate(main, true);
        // The hidden progress dialog shows that the manual check has finished.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedService());
    }

    @Test
    public void serviceRestartedWithoutItsIntentStops() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A restarted service can be handed a null intent; with nothing to download, it has to
        // stop itself.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
