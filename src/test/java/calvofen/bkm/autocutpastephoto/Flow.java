package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Walks the app as a user would: from the launcher, screen by screen. */
public final class Flow {
    private Flow() {
    }

    // The launcher, then the home screen it opens.
    public static CALVOFEN_Start_Activity home() {
        Activity splash = Robolectric.buildActivity(CALVOFEN_Splashing_Activity.class).setup().get();
        return next(splash, CALVOFEN_Start_Activity.class);
    }

    // The screen that the given one started last, created and resumed with the intent it was given.
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Runs what is due on the main thread, including delayed posts up to now.
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Lets time pass on the main thread's clock, running what falls due (postDelayed).
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    // Idles the main thread until the condition holds (worker threads, AsyncTask, image loaders).
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
