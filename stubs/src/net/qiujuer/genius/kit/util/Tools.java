// Stand-in for Genius-Android's kit.util.Tools: only the sleep helper the app calls.
package net.qiujuer.genius.kit.util;

public final class Tools {
    private Tools() {
    }

    /**
     * Sleeps the whole time even if the thread is interrupted meanwhile; the interrupt is kept
     * pending for the caller.
     */
    public static void sleepIgnoreInterrupt(long time) {
        long end = System.currentTimeMillis() + time;
        boolean interrupted = false;
        long left = time;
        while (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            left = end - System.currentTimeMillis();
        }
        if (interrupted)
            Thread.currentThread().interrupt();
    }
}
