/*
 * Robolectric tests that go from the home screen's camera button to the camera screen, then to the
 * crop screen, and check views, the saved file and the bitmap the crop screen hands on in
 * CALVOFEN_Utils. The first test also blocks the save target with a folder to force a failed save.
 * Flow.shoot takes a picture and returns the crop screen, and both tests reuse it. Colours go
 * through a saved .jpg, so pixels are compared with assertNear rather than exactly.
 */
package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCropTest {

    @Test
    public void cameraCyclesFlashSwitchesAndSavesThePicture() throws Exception {
        CALVOFEN_Start_Activity home = Flow.home();
        home.findViewById(R.id.camera_btn).performClick();
        CALVOFEN_Custom_Camera_Activity cam = Flow.next(home, CALVOFEN_Custom_Camera_Activity.class);
        CameraView view = cam.findViewById(R.id.camera_view);
        ImageView flash = cam.findViewById(R.id.flash);
        // Flash starts off, and each tap steps OFF, ON, AUTO and back to OFF; both the camera
        // setting and the icon must follow.
        assertFlash(flash, view, Flash.OFF, R.drawable.ic_flash_off);
        flash.performClick();
        assertFlash(flash, view, Flash.ON, R.drawable.flash_on);
        flash.performClick();
        assertFlash(flash, view, Flash.AUTO, R.drawable.flash_auto);
        flash.performClick();
        assertFlash(flash, view, Flash.OFF, R.drawable.ic_flash_off);
        // A fifth tap leaves flash ON, so the checks after the switch show that the front camera
        // resets it to OFF and disables the button.
        flash.performClick();
        cam.findViewById(R.id.switch_cam).performClick();
        assertEquals(Facing.FRONT, view.getFacing());
        assertFlash(flash, view, Flash.OFF, R.drawable.ic_flash_off);
        assertFalse(flash.isEnabled());
        cam.findViewById(R.id.switch_cam).performClick();
        assertEquals(Facing.BACK, view.getFacing());
        assertTrue(flash.isEnabled());

        Bitmap photo = Flow.picture();
        // The file the camera writes: img.jpg in a folder named after the app, under external
        // storage.
        File saved = new File(Environment.getExternalStorageDirectory(), cam.getString(R.string.app_name) + "/img.jpg");
        // Storage that can't take the picture (a folder holds its name): no crop screen, the camera stays for another try.
        File blocker = new File(saved, "x");
        assertTrue(blocker.mkdirs());
        Flow.take(cam, photo);
        Flow.waitUntil(() -> "Could not save the picture".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cam.isFinishing());
        assertNull(shadowOf(cam).getNextStartedActivity());
        // x must go first, because File.delete removes only an empty folder, and the img.jpg
        // folder must be gone before the real shot below.
        assertTrue(blocker.delete() && saved.delete());

        CALVOFEN_Image_Crop_Activity crop = Flow.shoot(cam, photo);
        // A good shot publishes the saved file's Uri for the screens after it.
        assertEquals(Uri.fromFile(saved), CALVOFEN_Utils.mUri);
        Bitmap back = BitmapFactory.decodeFile(saved.getPath());
        // The file keeps the 300 by 400 size of Flow.picture, and its centre (150, 200) and corner
        // (10, 10) match within tolerance.
        assertEquals(300, back.getWidth());
        assertEquals(400, back.getHeight());
        assertNear(photo.getPixel(150, 200), back.getPixel(150, 200));
        assertNear(photo.getPixel(10, 10), back.getPixel(10, 10));
        assertEquals(300, ((CropImageView) crop.findViewById(R.id.img)).getCroppedImage().getWidth());
    }

    @Test
    public void cropShowsThePictureAndHandsTheTurnedFrameOn() throws Exception {
        CALVOFEN_Start_Activity home = Flow.home();
        home.findViewById(R.id.camera_btn).performClick();
        CALVOFEN_Image_Crop_Activity crop = Flow.shoot(Flow.next(home, CALVOFEN_Custom_Camera_Activity.class), Flow.picture());
        CropImageView img = crop.findViewById(R.id.img);
        Bitmap screen = Flow.draw(img);
        // The middle of the crop view should show the picture's centre pixel.
        assertNear(Flow.picture().getPixel(150, 200), screen.getPixel(img.getWidth() / 2, img.getHeight() / 2));

        crop.findViewById(R.id.rotate).performClick();
        crop.findViewById(R.id.done).performClick();
        Bitmap handed = CALVOFEN_Utils.mBitmap;
        assertEquals(CALVOFEN_Auto_Cut_Activity.class.getName(),
                shadowOf(crop).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // Rebuilds the expected hand-off from the saved file: turned 90 degrees by the rotate tap,
        // then passed through bitmapResize.
        Bitmap turned = CALVOFEN_Utils.RotateBitmap(BitmapFactory.decodeFile(CALVOFEN_Utils.mUri.getPath()), 90);
        Bitmap expected = crop.bitmapResize(turned);
        assertEquals(expected.getWidth(), handed.getWidth());
        assertEquals(expected.getHeight(), handed.getHeight());
        assertEquals(CALVOFEN_helper.width, handed.getWidth());
        for (int[] p : new int[][]{{5, 5}, {handed.getWidth() / 2, handed.getHeight() / 2}, {handed.getWidth() - 3, 20}})
            assertNear(expected.getPixel(p[0], p[1]), handed.getPixel(p[0], p[1]));
    }

    /**
     * Checks the camera's flash mode and that the icon was created from the given drawable
     * resource.
     */
    private static void assertFlash(ImageView icon, CameraView view, Flash flash, int drawable) {
        assertEquals(flash, view.getFlash());
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Compares only the blue, green and red bytes (shifts 0, 8, 16), each within 12, and ignores
     * alpha. For example, 0x967814 and 0x9A7010 pass, since no byte differs by more than 8.
     */
    private static void assertNear(int want, int got) {
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(want >> shift & 255, got >> shift & 255, 12);
    }
}
