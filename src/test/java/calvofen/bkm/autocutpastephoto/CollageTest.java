/*
 * Robolectric test of the collage path: gallery, picks, the selected strip, the collage screen and
 * the saved file. picture() writes coloured PNGs into DCIM folders and adds a row for each to
 * Flow.photos, and the gallery then lists them by folder. The test taps through the selection
 * limits and removal, lets 3 s pass, saves from the maker and reads the file back. colour(i) gives
 * each picture its own colour, so the saved collage can be checked cell by cell.
 */
package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    // Job 15: folders, picks (up to 9), the strip's cancel, done, the collage saved and shared.
    @Test
    public void picksPhotosFromTheFoldersAndSavesTheirCollage() throws Exception {
        Flow.mediaStore();
        CALVOFEN_Start_Activity home = Flow.home();
        home.findViewById(R.id.collage_btn).performClick();
        CALVOFEN_Gallery_Activity none = Flow.next(home, CALVOFEN_Gallery_Activity.class);
        // Before any picture is written, the gallery lists no folders and no images.
        assertEquals(0, size(none, R.id.BucketRecycler)); // a phone with no images: nothing to list
        assertEquals(0, size(none, R.id.imageRecycler));

        List<String> picks = new ArrayList<>();
        // Ten pictures: 0 to 5 in Camera and 6 to 9 in Screens; picks keeps their paths in that
        // order.
        for (int i = 0; i < 10; i++) picks.add(picture(i < 6 ? "Camera" : "Screens", i));
        home.findViewById(R.id.collage_btn).performClick();
        CALVOFEN_Gallery_Activity gallery = Flow.next(home, CALVOFEN_Gallery_Activity.class);
        TextView count = gallery.findViewById(R.id.selected_size_tv);
        // Folder labels show the name and the count, and the first folder's images are listed at
        // start.
        assertEquals("Camera (6)", name(gallery, 0));
        assertEquals("Screens (4)", name(gallery, 1));
        assertEquals(6, size(gallery, R.id.imageRecycler));

        Flow.tapItem(gallery, R.id.imageRecycler, 0);
        assertEquals("( 1 )", count.getText().toString());
        // A picked item gets a non-zero background colour.
        assertNotEquals(0, ((ColorDrawable) item(gallery, R.id.imageRecycler, 0).getBackground()).getColor());
        gallery.findViewById(R.id.done).performClick();
        assertEquals("Please Select At Least Two Images", ShadowToast.getTextOfLatestToast());
        // Tapping the same item again unpicks it.
        Flow.tapItem(gallery, R.id.imageRecycler, 0);
        assertEquals("( 0 )", count.getText().toString());

        for (int i = 0; i < 6; i++) Flow.tapItem(gallery, R.id.imageRecycler, i);
        Flow.tapItem(gallery, R.id.BucketRecycler, 1);
        assertEquals(4, size(gallery, R.id.imageRecycler));
        // Six Camera picks plus four Screens picks make ten tries; the tenth is refused with a
        // toast, which leaves picks 0 to 8 in tap order.
        for (int i = 0; i < 4; i++) Flow.tapItem(gallery, R.id.imageRecycler, i);
        assertEquals("You Can Select Up To 9 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("( 9 )", count.getText().toString());
        assertEquals(picks.subList(0, 9), CALVOFEN_Gallery_Activity.selectedImageShow);

        // Each tap on the mark of the strip's second item removes it and shifts the rest left, so
        // six taps remove picks 1 to 6 and leave 0, 7 and 8.
        for (int i = 0; i < 6; i++) item(gallery, R.id.selected_image, 1).findViewById(R.id.mark).performClick();
        assertEquals("( 3 )", count.getText().toString());
        assertEquals(Arrays.asList(picks.get(0), picks.get(7), picks.get(8)), CALVOFEN_Gallery_Activity.selectedImageShow);

        gallery.findViewById(R.id.done).performClick();
        // Lets 3000 ms of scheduled time run before the collage screen is expected.
        Flow.pass(3000);
        CALVOFEN_Collage_Making_Activity maker = Flow.next(gallery, CALVOFEN_Collage_Making_Activity.class);
        maker.findViewById(R.id.done).performClick();
        assertEquals(CALVOFEN_Share_Delete_Activity.class.getName(),
                shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
        File saved = new File(CALVOFEN_helper.selected_file_path);
        // The collage folder must hold exactly one file: the one whose path done published.
        assertArrayEquals(new File[]{saved},
                CALVOFEN_helper.creationsFolder(maker, CALVOFEN_helper.COLLAGE_FOLDER).listFiles());
        Bitmap collage = BitmapFactory.decodeFile(saved.getPath());
        int side = collage.getWidth();
        assertEquals(side, collage.getHeight());
        // Cells are checked exactly. Picture 0 fills the top left quarter, even at (1, 1), so its
        // black side bands were cropped off. Picture 7 lies top right, and picture 8 spans the
        // bottom half.
        assertEquals(colour(0), collage.getPixel(side / 4, side / 4));
        assertEquals(colour(0), collage.getPixel(1, 1));
        assertEquals(colour(7), collage.getPixel(side * 3 / 4, side / 4));
        assertEquals(colour(8), collage.getPixel(side / 2, side * 3 / 4));
    }

    static int colour(int i) {
        // Gives each index its own colour, and for i up to 9 every channel stays in range; for
        // example, i = 7 gives rgb(175, 115, 165).
        return Color.rgb(i * 25, 255 - i * 20, 60 + i * 15);
    }

    // A picture in a folder of the phone, listed in the MediaStore: a colour, with black bands at its sides
    // that a centre crop to a square or a 2:1 cell leaves out.
    static String picture(String folder, int i) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        // Picture i is 60 + 10i by 40 pixels, black except for a colour band from x 5 to width -
        // 5. For i = 0 the band covers x 5 to 55, so a centred 40 by 40 square (x 10 to 50) is all
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(60 + i * 10, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(colour(i));
        new Canvas(bitmap).drawRect(5, 0, bitmap.getWidth() - 5, 40, paint);
        String path = CALVOFEN_helper.writePng(bitmap, new File(dir, "p" + i + ".png"));
        // Adds the file as a row: lower-cased folder, folder, path.
        Flow.photos.add(new String[]{folder.toLowerCase(), folder, path});
        return path;
    }

    static View item(Activity screen, int list, int position) {
        // Idles first so the list has laid out, because findViewHolderForAdapterPosition returns
        // null for an item that is not laid out.
        Flow.idle();
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int size(Activity screen, int list) {
        // Counts adapter items, including any not on screen.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    static String name(Activity screen, int position) {
        return ((TextView) item(screen, R.id.BucketRecycler, position).findViewById(R.id.name)).getText().toString();
    }
}
