/*
 * Robolectric tests of the launcher path and the home screen: where the screens' buttons lead, how
 * back leads to the exit screen, and how opening a screen waits on runtime permissions. Flow.home
 * grants every listed permission, so the permission test builds the splash itself, grants storage
 * alone and feeds the permission callback by hand. Each navigation check consumes the next started
 * intent from the shadow activity, so every click must be followed by its own check.
 */
package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    // Job 1: launcher → home (written to target/home.png), its buttons, back → exit → yes closes.
    @Test
    public void launcherOpensHomeWhoseButtonsOpenTheScreens() throws Exception {
        CALVOFEN_Start_Activity home = Flow.home();
        Bitmap shot = Flow.draw(home.getWindow().getDecorView());
        // The picture of the home screen is written under "target" relative to the working
        // directory; FileOutputStream throws FileNotFoundException if that folder is absent.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Each assertStarted consumes the intent it reads, so the next button's intent is the one
        // read next.
        home.findViewById(R.id.camera_btn).performClick();
        assertStarted(home, CALVOFEN_Custom_Camera_Activity.class);
        home.findViewById(R.id.collage_btn).performClick();
        assertStarted(home, CALVOFEN_Gallery_Activity.class);
        home.findViewById(R.id.creations_btn).performClick();
        assertStarted(home, CALVOFEN_My_Creations.class);

        // Back on home opens the exit screen instead of closing, and its yes button finishes it.
        home.onBackPressed();
        CALVOFEN_Exit exit = Flow.next(home, CALVOFEN_Exit.class);
        exit.findViewById(R.id.btn_ok).performClick();
        assertTrue(exit.isFinishing());
    }

    // A screen opens only once the user allows what it needs: the storage, and the camera for the camera.
    @Test
    public void homeWaitsForThePermissions() {
        // Built without Flow.home, so nothing is granted yet.
        Activity splash = Robolectric.buildActivity(CALVOFEN_Splashing_Activity.class).setup().get();
        CALVOFEN_Start_Activity home = Flow.next(splash, CALVOFEN_Start_Activity.class);
        // With storage alone the collage button opens the gallery at once, while the camera button
        // asks for the full list.
        shadowOf(home.getApplication()).grantPermissions(CALVOFEN_Start_Activity.STORAGE);
        home.findViewById(R.id.collage_btn).performClick();
        assertStarted(home, CALVOFEN_Gallery_Activity.class);
        home.findViewById(R.id.camera_btn).performClick();
        assertArrayEquals(CALVOFEN_Start_Activity.PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Robolectric records a permission request as a started activity whose action ends in
        // REQUEST_PERMISSIONS; consuming it here makes the later null mean nothing else started.
        assertTrue(shadowOf(home).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));

        // Request code 1 with results -1, 0, 0 (denied, then granted, granted): a single denial
        // keeps the camera closed; all zeros open it.
        home.onRequestPermissionsResult(1, CALVOFEN_Start_Activity.PERMISSIONS, new int[]{-1, 0, 0});
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(1, CALVOFEN_Start_Activity.PERMISSIONS, new int[]{0, 0, 0});
        assertStarted(home, CALVOFEN_Custom_Camera_Activity.class);
    }

    // Job 16: no ad loads, and the exit screen goes on without ads.
    @Test
    public void noAdLoadsAndTheExitScreenGoesOnWithoutAds() {
        CALVOFEN_Start_Activity home = Flow.home();
        home.onBackPressed();
        CALVOFEN_Exit exit = Flow.next(home, CALVOFEN_Exit.class);
        // The ad container is hidden, and the exit screen stays open rather than finishing.
        assertEquals(View.GONE, exit.findViewById(R.id.flNativeAds).getVisibility());
        assertFalse(exit.isFinishing());
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
