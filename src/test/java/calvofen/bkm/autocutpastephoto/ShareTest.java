/*
 * Robolectric tests of the screens that show a finished picture, reached through the Flow helper:
 * most tests save a generated picture by walking the camera, crop, auto-cut and editor screens,
 * while the creations test seeds files and opens the list from home. Every back press goes through
 * the private back helper, which tells a rating dialog from a direct move to the next screen by
 * comparing Robolectric's latest dialog before and after the tap. The rating-cycle tests rely on
 * the back count carrying over from one saved screen to the next within a test, so the order of
 * their calls matters. Each check of a started screen consumes that intent from the shadow
 * activity, so checks must follow their click in order.
 */
package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Native graphics make drawing, compressing and decoding bitmaps produce real pixels, which the
 * saved file and the image checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    // Job 12: the saved picture shows; share sends it through a chooser; delete removes it and goes home.
    @Test
    public void shareScreenShowsSharesAndDeletesThePicture() throws Exception {
        CALVOFEN_Share_Delete_Activity screen = Flow.saved(Flow.picture());
        // The share screen works on the path kept in the helper's static field, set by the time
        // Flow.saved returns, so the file is found from there.
        File file = new File(CALVOFEN_helper.selected_file_path);
        assertTrue(file.isFile());
        shows(screen);

        screen.findViewById(R.id.share).performClick();
        // Share starts a chooser that wraps the send intent, so the send intent is reached by
        // unwrapping EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme()); // readable by the receiving app through the grant
        // Reading the content URI through the resolver and comparing the bytes shows the URI
        // resolves to exactly the saved file.
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }

        // Delete both removes the file and starts the home screen; started consumes that intent
        // before the toast is checked.
        screen.findViewById(R.id.delete).performClick();
        assertFalse(file.exists());
        started(screen, CALVOFEN_Start_Activity.class);
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    // Job 13: submit wants a star; five stars open the store page, after which back never asks again.
    @Test
    public void ratingDialogWantsAStarAndSendsHighRatingsToTheStore() throws Exception {
        CALVOFEN_Share_Delete_Activity screen = Flow.saved(Flow.picture());
        // Opening the asset fails the test early if the GIF the rating dialog plays is not
        // packaged; the stream is closed at once.
        screen.getAssets().open("rate_animation.gif").close();
        Dialog dialog = back(screen);
        // Submitting with no star chosen only toasts, and the null shows no store page was
        // started.
        tap(dialog, R.id.ratenow);
        assertEquals("Please give stars and then click on Submit..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        tap(dialog, R.id.star5);
        tap(dialog, R.id.ratenow);
        // Five stars then submit starts an ACTION_VIEW on the store's details URI for this package
        // and closes the dialog.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());

        // These are backs two to four; in the plain cycle the fourth would show the dialog again,
        // so three nulls show the five-star rating stopped it.
        for (int visit = 0; visit < 3; visit++) assertNull(back(Flow.saved(Flow.picture())));
    }

    // The rating cycle: back presses counted across visits; the 1st, 4th and 7th show the dialog.
    // "Not now" goes home; one to three stars thank and go home, and the count goes on from there.
    @Test
    public void everyThirdBackShowsTheRatingDialog() throws Exception {
        // The test expects this to be the first counted back, which shows the dialog.
        Dialog first = back(Flow.saved(Flow.picture()));
        tap(first, R.id.notnow);
        assertFalse(first.isShowing());
        // back set the share screen as the dialog's owner, which is how the home screen started
        // from it is found here.
        started(first.getOwnerActivity(), CALVOFEN_Start_Activity.class);
        // Second and third backs go straight home with no dialog.
        assertNull(back(Flow.saved(Flow.picture())));
        assertNull(back(Flow.saved(Flow.picture())));

        CALVOFEN_Share_Delete_Activity screen = Flow.saved(Flow.picture());
        Dialog fourth = back(screen);
        tap(fourth, R.id.star2);
        // resId reads the drawable resource each star's ImageView was created from: tapping star 2
        // fills it and leaves star 3 empty.
        assertEquals(R.drawable.press_star, resId(fourth, R.id.star2));
        assertEquals(R.drawable.unpressed_star, resId(fourth, R.id.star3));
        // Two stars falls in the one-to-three range, so submit thanks the user and goes home
        // instead of opening the store.
        tap(fourth, R.id.ratenow);
        assertEquals("Thank you For Your Valuable Feedback", ShadowToast.getTextOfLatestToast());
        started(screen, CALVOFEN_Start_Activity.class);
        // Counting goes on after a low rating: these are the fifth and sixth backs.
        assertNull(back(Flow.saved(Flow.picture())));
        assertNull(back(Flow.saved(Flow.picture())));
        screen = Flow.saved(Flow.picture());
        // The seventh back shows the dialog again; four stars, like five, lead to the store page.
        Dialog seventh = back(screen);
        tap(seventh, R.id.star4);
        tap(seventh, R.id.ratenow);
        assertEquals("market://details?id=" + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    // Job 14: both tabs list their files, newest first; buttons and swipes switch tabs; a tap opens the
    // creation screen, whose delete returns to a list without the file and whose back rates too.
    @Test
    public void myCreationsListsBothKindsAndDeletesFromTheCreationScreen() {
        CALVOFEN_Start_Activity home = Flow.home();
        // Modification times of 100, 200 and 300 seconds after the epoch fix the order: "new" is
        // later than "old", so newest-first puts it at position 0.
        File old = save(home, CALVOFEN_helper.AUTO_CUT_FOLDER, "old", 100_000);
        File latest = save(home, CALVOFEN_helper.AUTO_CUT_FOLDER, "new", 200_000);
        File collage = save(home, CALVOFEN_helper.COLLAGE_FOLDER, "collage", 300_000);
        home.findViewById(R.id.creations_btn).performClick();
        CALVOFEN_My_Creations creations = Flow.next(home, CALVOFEN_My_Creations.class);
        RecyclerView autoCut = grid(creations, 0);
        assertEquals(2, autoCut.getAdapter().getItemCount());
        assertEquals(1, grid(creations, 1).getAdapter().getItemCount());
        // Images load off the main thread, so this waits until both tiles, which are ImageViews
        // themselves, are laid out and the second has its image.
        Flow.waitUntil(() -> autoCut.getChildCount() == 2
                && ((ImageView) autoCut.getChildAt(1)).getDrawable() != null);

        ViewPager pager = creations.findViewById(R.id.viewPager);
        // Each swipe spans 80% of the pager's width at mid-height: left to right moves back to
        // page 0, right to left forward to page 1.
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        creations.findViewById(R.id.Collage_btn).performClick();
        // assertTabs checks the current page and the pressed or plain drawable of each tab button
        // together.
        assertTabs(creations, 1, R.drawable.autocut_button, R.drawable.collage_c_press_button);
        Flow.drag(pager, 0.1f * w, y, 0.9f * w, y);
        assertTabs(creations, 0, R.drawable.autocutpress_button, R.drawable.collage_c_button);
        Flow.drag(pager, 0.9f * w, y, 0.1f * w, y);
        assertTabs(creations, 1, R.drawable.autocut_button, R.drawable.collage_c_press_button);

        // Newest first puts the latest file at child 0; tapping it stores its path in the helper's
        // static field.
        autoCut.getChildAt(0).performClick();
        assertEquals(latest.getPath(), CALVOFEN_helper.selected_file_path);
        CALVOFEN_Creation_Share_Delete_Activity screen = Flow.next(creations, CALVOFEN_Creation_Share_Delete_Activity.class);
        shows(screen);
        screen.findViewById(R.id.delete).performClick();
        assertFalse(latest.exists());
        // Delete finishes the creation screen and starts the list anew, which reads the folder
        // again, so the auto-cut count drops from 2 to 1.
        assertTrue(screen.isFinishing());
        creations = Flow.next(screen, CALVOFEN_My_Creations.class);
        assertEquals(1, grid(creations, 0).getAdapter().getItemCount());
        assertTrue(collage.exists() && old.exists());

        grid(creations, 0).getChildAt(0).performClick();
        assertEquals(old.getPath(), CALVOFEN_helper.selected_file_path);
        screen = Flow.next(creations, CALVOFEN_Creation_Share_Delete_Activity.class);
        // From the creation screen, not now on the rating dialog returns to the creations list
        // rather than home.
        tap(back(screen), R.id.notnow);
        started(screen, CALVOFEN_My_Creations.class);
    }

    // Taps the screen's back button: the rating dialog it shows, once its animation gave way to the
    // stars, or null when the screen went straight on.
    private static Dialog back(Activity screen) {
        // Remembering the latest dialog before the tap lets a newly shown one be told apart from
        // one left over from an earlier back.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.back).performClick();
        // Three seconds on the main clock let the dialog's delayed steps run, including the swap
        // from the GIF to the star row.
        Flow.pass(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == before) {
            // Without a dialog the next screen depends on the kind of screen: the share screen
            // goes home, the creation screen back to the list.
            started(screen, screen instanceof CALVOFEN_Share_Delete_Activity ? CALVOFEN_Start_Activity.class : CALVOFEN_My_Creations.class);
            assertTrue(screen.isFinishing());
            return null;
        }
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.mygif).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_rate).getVisibility());
        // Setting the owner lets callers that hold only the dialog reach the screen it came from.
        dialog.setOwnerActivity(screen);
        return dialog;
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static int resId(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void shows(Activity screen) {
        ImageView image = screen.findViewById(R.id.imageview);
        Flow.waitUntil(() -> image.getDrawable() != null);
    }

    private static void started(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static File save(Activity home, String kind, String name, long time) {
        File file = new File(CALVOFEN_helper.creationsFolder(home, kind), name + ".png");
        CALVOFEN_helper.writePng(Flow.picture(), file);
        // The list sorts by this time, so it is set after writing.
        file.setLastModified(time);
        return file;
    }

    private static RecyclerView grid(CALVOFEN_My_Creations creations, int page) {
        ViewPager pager = creations.findViewById(R.id.viewPager);
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        // Idling first lets the pager create its fragments' views; requireView throws
        // IllegalStateException for a fragment without one.
        Flow.idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).requireView().findViewById(R.id.creations_grid);
    }

    private static void assertTabs(CALVOFEN_My_Creations creations, int page, int auto, int collage) {
        assertEquals(page, ((ViewPager) creations.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(auto, shadowOf(((ImageView) creations.findViewById(R.id.Auto_btn)).getDrawable()).getCreatedFromResId());
        assertEquals(collage, shadowOf(((ImageView) creations.findViewById(R.id.Collage_btn)).getDrawable()).getCreatedFromResId());
    }
}
