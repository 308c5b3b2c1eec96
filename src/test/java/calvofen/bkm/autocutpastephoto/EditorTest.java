/*
 * Robolectric tests of the image editing screen on a 360 by 640 dp display. Each test opens the
 * screen on a Flow.picture cut-out through open(), which waits until the progress dialog is gone.
 * They tap the background, frame, effect, filter, rotate, flip and slider controls, then read
 * pixels from the ImageViews, from a render of savelay or from the saved file. Colours are
 * compared with near() where they may be scaled or blended, and exactly elsewhere. touch() builds
 * multi-pointer MotionEvents so drag, pinch and turn can be checked through the view's
 * translation, scale and rotation. Background work is awaited with Flow.waitUntil.
 */
package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;


import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditorTest {
    /**
     * Colours the tests expect: FRAME at the left edge when frame 0 is on, RED at the cut-out's
     * centre, and SKY in the background away from the cut-out.
     */
    private static final int FRAME = Color.rgb(229, 57, 53), RED = Color.rgb(150, 20, 30), SKY = Color.rgb(136, 204, 255);

    // Job 5: blurred original at start; a thumbnail; the blur button; a photo picked from the gallery.
    @Test
    public void backgroundFromBlurThumbnailAndGallery() throws Exception {
        CALVOFEN_Image_Editing_Activity a = open(Flow.picture());
        ImageView bg = a.findViewById(R.id.bg_view);
        assertEquals(a.blurredBitmap.getPixel(20, 20), bitmap(bg).getPixel(20, 20));
        Bitmap original = CALVOFEN_Utils.mOriginalBitmap;
        // Four fifths across and half down, e.g. (240, 200) for a 300 by 400 original. The blur
        // must have changed that pixel, which shows the background is blurred and not just copied.
        int ex = original.getWidth() * 8 / 10, ey = original.getHeight() / 2; // the disc's edge, blurred
        assertTrue(!near(original.getPixel(ex, ey), a.blurredBitmap.getPixel(ex, ey)));
        Flow.tap(a, R.id.backgrounds);
        Flow.tapItem(a, R.id.bg_list, 1);
        Bitmap asset = CALVOFEN_Utils.getBitmapFromAsset(a, "effect/" + a.bg_images_array.get(1));
        // The asset loads in the background, so this waits until progress hides and the background
        // pixel is within near() of the asset's.
        Flow.waitUntil(() -> !a.progress.isShowing() && near(asset.getPixel(20, 20), bitmap(bg).getPixel(20, 20)));
        Flow.tap(a, R.id.iv_blur);
        // The blur button brings back blurredBitmap exactly.
        Flow.waitUntil(() -> !a.progress.isShowing() && bitmap(bg).getPixel(20, 20) == a.blurredBitmap.getPixel(20, 20));

        Flow.tap(a, R.id.iv_gallery);
        // The gallery button must start a pick of external images for a result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Flow.mediaStore();
        Flow.photos.add(new String[]{"camera", "Camera", CALVOFEN_helper.writePng(photo, new File(a.getCacheDir(), "photo.png"))});
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // Hands back row 1 of the images table as the picked photo; the background must then show
        // its green.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Flow.waitUntil(() -> !a.progress.isShowing() && bitmap(bg).getPixel(20, 20) == Color.GREEN);
    }

    // Job 6: a frame and an effect lie over the picture; their "none" buttons take them off.
    @Test
    public void framesAndEffectsAndTheirNoneButtons() throws Exception {
        CALVOFEN_Image_Editing_Activity a = open(Flow.picture());
        Flow.tap(a, R.id.frame_btn);
        Flow.tapItem(a, R.id.frame_list, 0);
        Flow.tap(a, R.id.effect_btn);
        Flow.tapItem(a, R.id.effect_list, 1);
        ImageView frame = a.findViewById(R.id.img_frame), effect = a.findViewById(R.id.img_effect);
        // Frame and effect load asynchronously, so both drawables must be set before the shot.
        Flow.waitUntil(() -> frame.getDrawable() != null && effect.getDrawable() != null);
        Bitmap with = shot(a);
        // The none buttons clear the drawables at once, with no wait.
        Flow.tap(a, R.id.iv_none_frame);
        Flow.tap(a, R.id.iv_none_effect);
        assertNull(frame.getDrawable());
        assertNull(effect.getDrawable());
        Bitmap without = shot(a);
        // mid comes from the height and also serves as x, so (mid, mid) is the centre only on a
        // square layout. With the frame on, its colour shows 3 pixels from the left; with the
        // effect on, the centre is no longer RED.
        int mid = with.getHeight() / 2;
        assertEquals(FRAME, with.getPixel(3, mid));
        assertNotEquals(FRAME, without.getPixel(3, mid));
        assertEquals(RED, without.getPixel(mid, mid));
        assertNotEquals(RED, with.getPixel(mid, mid));
    }

    // Job 7: a tap on the filter strip shows the cut-out with that filter.
    @Test
    public void filterTapFiltersTheCutOut() throws Exception {
        CALVOFEN_Image_Editing_Activity a = open(Flow.picture());
        Bitmap cut = CALVOFEN_Utils.mBitmap;
        int x = cut.getWidth() / 2, y = cut.getHeight() / 2;
        Flow.tap(a, R.id.filter_btn);
        Flow.tapItem(a, R.id.filter_list, 1);
        // The filter applied directly to the cut-out gives the expected centre pixel. It must
        // differ from RED, or the check would pass with no filter at all.
        int want = CALVOFEN_Start_Activity.getBitmapWithFilterApplied(a, cut, CALVOFEN_Start_Activity.filters.get(1)).getPixel(x, y);
        assertTrue(!near(RED, want));
        ImageView img = a.findViewById(R.id.img);
        Flow.waitUntil(() -> !a.progress.isShowing() && bitmap(img).getPixel(x, y) == want);
        Flow.tap(a, R.id.flip_h_btn);
        // A horizontal flip moves x to width - 1 - x, e.g. 150 to 149 on a 300-wide cut-out, and
        // the filtered pixel must follow.
        assertEquals(want, bitmap(img).getPixel(cut.getWidth() - 1 - x, y));
    }

    // Job 10: rotate, flips, then the brightness and saturation sliders.
    @Test
    public void rotateFlipBrightnessAndSaturation() throws Exception {
        Bitmap picture = Flow.picture();
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(picture).drawRect(0, 0, 60, 60, green); // a mark to follow, top left
        CALVOFEN_Image_Editing_Activity a = open(picture);
        ImageView img = a.findViewById(R.id.img);
        int w = bitmap(img).getWidth(), h = bitmap(img).getHeight(), cx = w / 2, cy = h / 2;
        int centre = bitmap(img).getPixel(cx, cy);
        Flow.tap(a, R.id.rotate_l_btn);
        // A quarter turn swaps width and height.
        assertEquals(h, bitmap(img).getWidth());
        assertEquals(w, bitmap(img).getHeight());
        // The mark at (w/10, h/10) must move to (h - 1 - h/10, w/10), i.e. (x, y) goes to (h - 1 -
        // y, x). For a 300 by 400 image, (30, 40) becomes (359, 30), at the top right.
        assertTrue(near(Color.GREEN, bitmap(img).getPixel(h - 1 - h / 10, w / 10)));
        Flow.tap(a, R.id.rotate_r_btn);
        // The other turn undoes it, so the mark is back at the top left.
        assertTrue(near(Color.GREEN, bitmap(img).getPixel(w / 10, h / 10)));
        Flow.tap(a, R.id.flip_h_btn);
        assertTrue(near(Color.GREEN, bitmap(img).getPixel(w - 1 - w / 10, h / 10)));
        Flow.tap(a, R.id.flip_v_btn);
        assertTrue(near(Color.GREEN, bitmap(img).getPixel(w - 1 - w / 10, h - 1 - h / 10)));
        // After both flips the mark sits bottom right, and the top left is fully transparent.
        assertEquals(0, Color.alpha(bitmap(img).getPixel(w / 10, h / 10)));

        Flow.tap(a, R.id.brightness_btn);
        ((SeekBar) a.findViewById(R.id.seek_bright)).setProgress(250);
        // At progress 250 each channel of the centre should rise by 100. With RED there, (150, 20,
        // 30) becomes (250, 120, 130), which stays within range.
        assertTrue(near(Color.rgb(Color.red(centre) + 100, Color.green(centre) + 100, Color.blue(centre) + 100), bitmap(img).getPixel(cx, cy)));
        Flow.tap(a, R.id.saturation_btn);
        ((SeekBar) a.findViewById(R.id.seek_sat)).setProgress(0);
        // Saturation 0 must leave grey: red, green and blue all equal.
        int grey = bitmap(img).getPixel(cx, cy);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
    }

    // The cut-out follows the fingers: one drags it, two scale and turn it.
    @Test
    public void cutOutMovesScalesAndTurns() throws Exception {
        View img = open(Flow.picture()).findViewById(R.id.img);
        touch(img, MotionEvent.ACTION_DOWN, 100, 100);
        touch(img, MotionEvent.ACTION_MOVE, 130, 120);
        // One finger moving from (100, 100) to (130, 120) shifts the view by (30, 20).
        assertEquals(30, img.getTranslationX(), 0.01);
        assertEquals(20, img.getTranslationY(), 0.01);
        // A second pointer (index 1 in the action bits) comes down at (200, 100), 100 pixels right
        // of the first.
        touch(img, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
        // The second finger moves to (100, 300). The span grows from 100 to 200, giving scale 2,
        // and its direction turns from 0 to 90 degrees.
        touch(img, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(2, img.getScaleX(), 0.01);
        assertEquals(90, img.getRotation(), 0.01);
    }

    // Job 11: done saves the square picture (background, cut-out, frame) and opens the share screen 1.5 s later.
    @Test
    public void doneSavesTheSquareAndOpensShare() throws Exception {
        CALVOFEN_Image_Editing_Activity a = open(Flow.picture());
        Flow.tap(a, R.id.frame_btn);
        Flow.tapItem(a, R.id.frame_list, 0);
        Flow.waitUntil(() -> ((ImageView) a.findViewById(R.id.img_frame)).getDrawable() != null);
        // Cleared so that the path read next can only come from this done tap.
        CALVOFEN_helper.selected_file_path = null;
        Flow.tap(a, R.id.done);
        File file = new File(CALVOFEN_helper.selected_file_path);
        assertEquals(CALVOFEN_helper.creationsFolder(a, CALVOFEN_helper.AUTO_CUT_FOLDER), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        int side = saved.getWidth(), mid = side / 2;
        assertEquals(side, saved.getHeight());
        // The frame's colour at the left edge, RED near the centre and SKY a tenth in from the
        // left show that frame, cut-out and background all reach the saved square.
        assertEquals(FRAME, saved.getPixel(3, mid));
        assertTrue(near(RED, saved.getPixel(mid, mid)));
        assertTrue(near(SKY, saved.getPixel(side / 10, mid)));
        // Nothing starts at once; only after 1500 ms does the share screen start and the editor
        // finish.
        assertNull(shadowOf(a).getNextStartedActivity());
        Flow.pass(1500);
        assertEquals(CALVOFEN_Share_Delete_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // Job 5, the colour picker: OK makes the background the picked solid colour.
    @Test
    public void colourPickerGivesASolidBackground() throws Exception {
        CALVOFEN_Image_Editing_Activity a = open(Flow.picture());
        Flow.tap(a, R.id.backgrounds);
        Flow.tap(a, R.id.iv_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.picker);
        assertEquals(Color.RED, picker.getColor());
        picker.setColor(Color.BLUE);
        dialog.findViewById(R.id.ok).performClick();
        ImageView bg = a.findViewById(R.id.bg_view);
        // OK drops the background image and sets a plain ColorDrawable of the picked colour.
        assertNull(bg.getDrawable());
        assertEquals(Color.BLUE, ((ColorDrawable) bg.getBackground()).getColor());
    }

    // The editor on the picture, once its first background is in place.
    private static CALVOFEN_Image_Editing_Activity open(Bitmap picture) throws Exception {
        CALVOFEN_Image_Editing_Activity a = Flow.editor(picture);
        // Waits for the first background, whose loading shows the progress dialog.
        Flow.waitUntil(() -> !a.progress.isShowing());
        return a;
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds one x, y pair per pointer, and the pointer ids run from 0 to n - 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, precision is 1 and the other fields are 0.
        // dispatchTouchEvent routes the event through the view's touch listener and onTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static Bitmap bitmap(ImageView view) {
        // Throws if the view holds no drawable, or one that is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap shot(Activity a) {
        return CALVOFEN_Utils.getBitmapFromView(a.findViewById(R.id.savelay));
    }

    private static boolean near(int c1, int c2) {
        // True when all four bytes, alpha included, differ by at most 3; >>> keeps the top byte
        // unsigned. For example, 0xFF1E1496 and 0xFF1B1496 differ by 3 in one byte and pass.
        for (int s = 0; s < 32; s += 8) if (Math.abs((c1 >>> s & 255) - (c2 >>> s & 255)) > 3) return false;
        return true;
    }
}
