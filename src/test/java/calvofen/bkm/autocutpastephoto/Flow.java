package calvofen.bkm.autocutpastephoto;

import static android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
import static android.provider.MediaStore.Images.Media.BUCKET_ID;
import static android.provider.MediaStore.Images.Media.DATA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Walks the app as a user would: from the launcher, screen by screen. */
public final class Flow {
    private Flow() {
    }

    // The launcher, then the home screen it opens, with the permissions the user allowed.
    public static CALVOFEN_Start_Activity home() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy(); // a new run of the app configures its image loader anew
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALVOFEN_Start_Activity.PERMISSIONS);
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

    // The phone's MediaStore (Robolectric has none): the photos a test put there, as rows of
    // bucket id, bucket name and file path, in the order put.
    public static final List<String[]> photos = new ArrayList<>();
    static final List<String> COLUMNS = Arrays.asList(BUCKET_ID, BUCKET_DISPLAY_NAME, DATA);

    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : photos) {
                if (args == null || row[0].equals(args[0])) {
                    MatrixCursor.RowBuilder values = cursor.newRow();
                    for (String column : projection) values.add(row[COLUMNS.indexOf(column)]);
                }
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    // An empty MediaStore in place.
    public static void mediaStore() {
        photos.clear();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    // A made photo: a dark red disc (the subject) on a plain light blue background, 300 x 400.
    public static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(136, 204, 255));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(150, 20, 30));
        canvas.drawCircle(150, 200, 90, paint);
        return bitmap;
    }

    // The auto-cut screen: home → camera → the picture taken → crop → done.
    public static CALVOFEN_Auto_Cut_Activity autoCut(Bitmap picture) throws Exception {
        CALVOFEN_Start_Activity home = home();
        home.findViewById(R.id.camera_btn).performClick();
        CALVOFEN_Image_Crop_Activity crop = shoot(next(home, CALVOFEN_Custom_Camera_Activity.class), picture);
        crop.findViewById(R.id.done).performClick();
        return next(crop, CALVOFEN_Auto_Cut_Activity.class);
    }

    // Hands the picture, as JPEG, to the camera's listeners as the device would; returns the crop screen with it shown.
    public static CALVOFEN_Image_Crop_Activity shoot(CALVOFEN_Custom_Camera_Activity cam, Bitmap picture) throws Exception {
        take(cam, picture);
        waitUntil(cam::isFinishing);
        CALVOFEN_Image_Crop_Activity crop = next(cam, CALVOFEN_Image_Crop_Activity.class);
        CropImageView img = crop.findViewById(R.id.img);
        waitUntil(() -> img.getCroppedImage() != null);
        return crop;
    }

    // The capture button, and the picture handed to the camera's listeners.
    public static void take(CALVOFEN_Custom_Camera_Activity cam, Bitmap picture) throws Exception {
        cam.findViewById(R.id.capture).performClick();
        Constructor<PictureResult.Stub> make = PictureResult.Stub.class.getDeclaredConstructor();
        make.setAccessible(true);
        PictureResult.Stub stub = make.newInstance();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        stub.data = jpeg.toByteArray();
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        ((CameraEngine.Callback) callbacks.get(cam.findViewById(R.id.camera_view))).dispatchOnPictureTaken(stub);
    }


    // The editor: the auto-cut screen once its cut is done, then next.
    public static CALVOFEN_Image_Editing_Activity editor(Bitmap picture) throws Exception {
        CALVOFEN_Auto_Cut_Activity cut = autoCut(picture);
        View next = cut.findViewById(R.id.btnnext);
        waitUntil(next::isEnabled);
        next.performClick();
        return next(cut, CALVOFEN_Image_Editing_Activity.class);
    }

    // The share screen on a saved creation: the editor's done.
    public static CALVOFEN_Share_Delete_Activity saved(Bitmap picture) throws Exception {
        CALVOFEN_Image_Editing_Activity editor = editor(picture);
        editor.findViewById(R.id.done).performClick();
        pass(1500);
        return next(editor, CALVOFEN_Share_Delete_Activity.class);
    }

    // Taps a view of the screen, then lets the main thread run.
    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        pass(50);
    }

    // Taps the item at the position of a RecyclerView strip.
    public static void tapItem(Activity screen, int list, int position) {
        ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        pass(50);
    }

    // A finger put down at (x1, y1), moved to (x2, y2) and lifted.
    public static void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y2, 0));
        pass(50);
    }

    // What the view shows, drawn into a bitmap of its size.
    public static Bitmap draw(View v) {
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        return shot;
    }
}
