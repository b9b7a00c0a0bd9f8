/*
 * Runs as a single Robolectric test. It builds the launcher activity, then repeatedly advances the
 * main looper and builds whatever activity was started last, until nothing new is started. The
 * final activity's decor view is walked for visible texts and rendered with native graphics into a
 * PNG file.
 */
package net.bravevel.zb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.bravevel.zb.ui.SplashActivity;

/**
 * The start command (README): Android's part, played by Robolectric. Starts the stub server,
 * launches the launcher activity, follows the activities it starts, then prints the screen shown
 * and its visible texts and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.server();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        while (true) {
            // Advances the paused main looper's clock by two seconds, so that posts delayed by up
            // to two seconds run before the check for a started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // getNextStartedActivity takes the intent off the shadow's list, so each start is
            // followed only once. A null means the current activity started nothing, so it is the
            // one on screen.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null)
                break;
            // The intent's component names the class to build, and passing the intent itself
            // carries its extras into the new activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        // With a condition that is true at once, waitFor idles the main looper once and returns,
        // which flushes whatever the last setup queued.
        Host.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Activity shown: " + activity.getClass().getName());
        printTexts(root);

        // The decor view has a size only after setup has laid it out; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or opening the stream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that isn't shown, or lies wholly off screen, is skipped together with its
        // children, so only on-screen texts are printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
