// Stand-in for Genius-Android's kit.util.UiKit: running work on the main (UI) thread.
package net.qiujuer.genius.kit.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class UiKit {
    private static Handler sHandler;

    private UiKit() {
    }

    /**
     * Posts the runnable to the main thread and returns at once.
     */
    public static void runOnMainThreadAsync(Runnable runnable) {
        handler().post(runnable);
    }

    /**
     * Runs the runnable on the main thread and returns once it has run: inline when already on
     * the main thread, otherwise posted while the caller waits.
     */
    public static void runOnMainThreadSync(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    done.countDown();
                }
            }
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
    }

    private static synchronized Handler handler() {
        Looper main = Looper.getMainLooper();
        // A new main looper (a fresh test environment) gets a fresh handler.
        if (sHandler == null || sHandler.getLooper() != main)
            sHandler = new Handler(main);
        return sHandler;
    }
}
