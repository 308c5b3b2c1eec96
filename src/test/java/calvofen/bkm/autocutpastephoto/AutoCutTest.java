package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.widget.SeekBar;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_ImageCutter;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoCutTest {
    // The cuts this screen started, held until the test lets them run (other screens' tasks run).
    private final List<Runnable> cuts = new ArrayList<>();

    // Job 4: the cut runs by itself; brush and eraser strokes mend it; next hands it to the editor.
    @Test
    public void cutsByItselfAndStrokesMendTheCut() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            if (Arrays.stream(new Throwable().getStackTrace()).anyMatch(e -> e.getClassName()
                    .startsWith(CALVOFEN_Auto_Cut_Activity.class.getName()))) cuts.add(r);
            else AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        });
        CALVOFEN_Auto_Cut_Activity screen = Flow.autoCut(Flow.picture());
        View progress = screen.findViewById(R.id.layprogress);
        View next = screen.findViewById(R.id.btnnext);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertFalse(next.isEnabled());
        screen.findViewById(R.id.btnback).performClick();
        assertEquals("please complete process", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        finishCut(progress);
        assertTrue(next.isEnabled());

        // The brush (selected at start) with radius 60 from the seek bar, over the background.
        View brush = screen.findViewById(R.id.brushview);
        float w = brush.getWidth(), h = brush.getHeight();
        SeekBar seek = screen.findViewById(R.id.seekradius);
        seek.setProgress(60);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Bitmap shown = Flow.draw(brush);
        Flow.drag(brush, 0.1f * w, 0.1f * h, 0.25f * w, 0.1f * h);
        finishCut(progress);
        assertFalse(shown.sameAs(shown = Flow.draw(brush))); // the preview outlines the mended cut
        // The eraser, at the default radius (30), over the top of the disc.
        screen.findViewById(R.id.btnerase).performClick();
        seek.setProgress(30);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Flow.drag(brush, 0.45f * w, 0.36f * h, 0.55f * w, 0.36f * h);
        finishCut(progress);
        assertFalse(shown.sameAs(Flow.draw(brush)));

        next.performClick();
        assertEquals(CALVOFEN_Image_Editing_Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Bitmap cut = CALVOFEN_Utils.mBitmap;
        assertEquals(0, alpha(cut, 0.9f, 0.9f));    // background
        assertEquals(0, alpha(cut, 0.95f, 0.5f));
        assertEquals(0, alpha(cut, 0.2f, 0.9f));
        assertEquals(255, alpha(cut, 0.5f, 0.6f));  // subject
        assertTrue(alpha(cut, 0.5f, 0.7f) > 200);   // near its edge
        assertEquals(255, alpha(cut, 0.15f, 0.1f)); // brought back
        assertTrue(alpha(cut, 0.15f, 0.1f + 45f / cut.getHeight()) > 200); // radius 60, not 30
        assertEquals(0, alpha(cut, 0.5f, 0.36f));   // erased
        assertTrue(alpha(cut, 0.5f, 0.36f + 50f / cut.getHeight()) > 200); // radius 30

        // Opened again with no picture, as after the process was restored: the error, no crash.
        CALVOFEN_Utils.mBitmap = null;
        Robolectric.buildActivity(CALVOFEN_Auto_Cut_Activity.class).setup();
        Flow.idle();
        assertEquals("Image Issue", ShadowToast.getTextOfLatestToast());
    }

    // Each stroke changes the kept cut only within the radius; strokes add up; an empty set
    // keeps the cut.
    @Test
    public void strokesAddUpWithinTheRadius() {
        Bitmap picture = Flow.picture();
        CALVOFEN_ImageCutter cutter = new CALVOFEN_ImageCutter();
        Bitmap cut = cutter.execute(picture, Collections.emptySet());
        assertEquals(0, cut.getPixel(10, 10) >>> 24);
        assertEquals(picture.getPixel(150, 200), cut.getPixel(150, 200));
        assertEquals(0, cut.getPixel(150, 200 - 95) >>> 24);
        assertEquals(300, CALVOFEN_Auto_Cut_Activity.bitwid);
        assertEquals(400, CALVOFEN_Auto_Cut_Activity.bithei);
        assertOutline();

        cutter.setBrushRadius(20);
        cut = cutter.execute(picture, points(20, 20));
        assertEquals(picture.getPixel(39, 20), cut.getPixel(39, 20));
        assertEquals(0, cut.getPixel(42, 20) >>> 24);

        cutter.setBrushMode(CALVOFEN_ImageCutter.BrushMode.BLUR);
        cut = cutter.execute(picture, points(150, 200));
        assertEquals(0, cut.getPixel(150, 200) >>> 24);
        assertEquals(0, cut.getPixel(150, 219) >>> 24);
        assertEquals(255, cut.getPixel(150, 223) >>> 24);
        assertEquals(255, cut.getPixel(20, 20) >>> 24);

        cut = cutter.execute(picture, Collections.emptySet());
        assertEquals(255, cut.getPixel(20, 20) >>> 24);
        assertEquals(0, cut.getPixel(150, 200) >>> 24);
    }

    private void finishCut(View progress) {
        Flow.waitUntil(() -> {
            while (!cuts.isEmpty()) cuts.remove(0).run();
            return progress.getVisibility() == View.GONE;
        });
    }

    // The outline painted over the preview lies between kept and removed pixels.
    private static void assertOutline() {
        assertFalse(CALVOFEN_Auto_Cut_Activity.allredpath.isEmpty());
        for (PointF p : CALVOFEN_Auto_Cut_Activity.allredpath) {
            double d = Math.hypot(p.x - 150, p.y - 200);
            assertTrue("outline point " + p, d > 85 && d < 95);
        }
    }

    private static Set<PointF> points(float x, float y) {
        return Collections.singleton(new PointF(x, y));
    }

    private static int alpha(Bitmap b, float fx, float fy) {
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight())) >>> 24;
    }
}
