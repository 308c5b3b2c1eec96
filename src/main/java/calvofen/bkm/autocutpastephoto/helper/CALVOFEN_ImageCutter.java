package calvofen.bkm.autocutpastephoto.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import calvofen.bkm.autocutpastephoto.CALVOFEN_Auto_Cut_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

/**
 * Cuts the subject out of a picture by its pixels: the background is what joins the picture's
 * border in a colour near the border's own (its median colour); the rest is the subject. The cut is
 * kept between calls and brush strokes mend it: in ERASER mode (the brush button) a stroke brings
 * the picture back within the brush radius, in BLUR mode (the eraser button) it takes it away.
 */
public class CALVOFEN_ImageCutter {
    public enum BrushMode { BLUR, ERASER }

    // Largest RGB distance from the border's colour that still counts as background.
    private static final int TOLERANCE = 60;
    private static volatile boolean initialized;
    private volatile BrushMode brushMode = BrushMode.ERASER;
    private volatile int brushRadius = 30;
    private Bitmap source;
    private boolean[] kept;

    public void setBrushMode(BrushMode mode) {
        brushMode = mode;
    }

    public void setBrushRadius(int radius) {
        brushRadius = radius;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // No model to load: the cut needs nothing but the pixels.
    public static void initialize(AssetManager assets, Context context) {
        initialized = true;
    }

    /**
     * The picture with what is not kept made transparent. A new picture gets the automatic cut
     * first; the points (picture pixels) of a stroke then change the kept cut. An empty set keeps
     * the cut as it is.
     */
    public Bitmap execute(Bitmap bitmap, Set<PointF> points) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        if (bitmap != source) {
            source = bitmap;
            kept = autoCut(px, w, h);
        }
        boolean keep = brushMode == BrushMode.ERASER;
        int r = Math.max(1, brushRadius);
        for (PointF p : points) {
            int cx = Math.round(p.x), cy = Math.round(p.y);
            for (int y = Math.max(0, cy - r); y <= Math.min(h - 1, cy + r); y++) {
                for (int x = Math.max(0, cx - r); x <= Math.min(w - 1, cx + r); x++) {
                    if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) kept[y * w + x] = keep;
                }
            }
        }
        // The outline between kept and removed pixels, which the screen paints over its preview.
        ArrayList<PointF> outline = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                boolean k = kept[i];
                if ((x > 0 && kept[i - 1] != k) || (x < w - 1 && kept[i + 1] != k)
                        || (y > 0 && kept[i - w] != k) || (y < h - 1 && kept[i + w] != k)) {
                    outline.add(new PointF(x, y));
                }
                if (!k) px[i] = 0;
            }
        }
        CALVOFEN_Auto_Cut_Activity.bitwid = w;
        CALVOFEN_Auto_Cut_Activity.bithei = h;
        CALVOFEN_Auto_Cut_Activity.allredpath.clear();
        CALVOFEN_Auto_Cut_Activity.allredpath.addAll(outline);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    // Flood fill from the border over the pixels near the border's median colour.
    private static boolean[] autoCut(int[] px, int w, int h) {
        int[] border = new int[2 * (w + h)];
        int count = 0;
        for (int x = 0; x < w; x++) {
            border[count++] = x;
            border[count++] = (h - 1) * w + x;
        }
        for (int y = 0; y < h; y++) {
            border[count++] = y * w;
            border[count++] = y * w + w - 1;
        }
        int ref = 0;
        int[] channel = new int[count];
        for (int shift = 0; shift <= 16; shift += 8) {
            for (int i = 0; i < count; i++) channel[i] = px[border[i]] >> shift & 255;
            Arrays.sort(channel);
            ref |= channel[count / 2] << shift;
        }
        boolean[] kept = new boolean[w * h];
        Arrays.fill(kept, true);
        int[] stack = new int[w * h];
        int top = 0;
        for (int i = 0; i < count; i++) top = reach(px, kept, stack, top, border[i], ref);
        while (top > 0) {
            int i = stack[--top], x = i % w;
            if (x > 0) top = reach(px, kept, stack, top, i - 1, ref);
            if (x < w - 1) top = reach(px, kept, stack, top, i + 1, ref);
            if (i >= w) top = reach(px, kept, stack, top, i - w, ref);
            if (i + w < px.length) top = reach(px, kept, stack, top, i + w, ref);
        }
        return kept;
    }

    private static int reach(int[] px, boolean[] kept, int[] stack, int top, int i, int ref) {
        int c = px[i];
        int dr = (c >> 16 & 255) - (ref >> 16 & 255), dg = (c >> 8 & 255) - (ref >> 8 & 255), db = (c & 255) - (ref & 255);
        if (kept[i] && dr * dr + dg * dg + db * db <= TOLERANCE * TOLERANCE) {
            kept[i] = false;
            stack[top++] = i;
        }
        return top;
    }
}
