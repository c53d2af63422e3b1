package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper, its clock included, while background work finishes. */
public final class Looping {
    private Looping() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // 20 s of real time at most.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The main looper's clock moves on with the wait, so timers and delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            // Real time lets background threads progress, which idling the looper alone does not.
            Thread.sleep(20);
        }
        // Runs what was posted while the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
