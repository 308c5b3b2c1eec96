/*
 * Tests of the sticker editor and the text-sticker screen that find stickers and their handles by
 * pixel colour. centre scans a drawn bitmap for pixels of one exact colour and returns their mean
 * position and count, which the tests use both as points to drag from and as a measure of area.
 * Each test reaches the editor through Flow.editor and waits for its progress dialog to close
 * before touching it. A fixed screen size and density keep layouts, and so pixel positions, the
 * same from run to run.
 */
package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;
import calvofen.bkm.autocutpastephoto.sticker.CALVOFEN_StickerView;

/**
 * Native graphics give exact pixel colours, which the exact-match scans in centre need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTest {
    // Colours of the red disc and blue square stickers in assets/sticker, and of the handles drawn in edit.
    static final int DISC = Color.rgb(0xE5, 0x39, 0x35), SQUARE = Color.rgb(0x1E, 0x88, 0xE5);
    /**
     * Handles are found by exact colour, so these must match what the sticker view draws in edit.
     */
    static final int DELETE = Color.RED, TURN = Color.BLUE;

    @Test
    public void stickerIsAddedMovedScaledTurnedAndDeleted() throws Exception {
        CALVOFEN_Image_Editing_Activity ed = open();
        ViewGroup frame = ed.findViewById(R.id.frame);
        addSticker(ed, 0);
        assertTrue(frame.getChildAt(0) instanceof CALVOFEN_StickerView);
        // The disc's centre in the drawn frame is where the drag starts; it moves by 40 across and
        // 20 down, to within one pixel.
        float[] c = centre(Flow.draw(frame), DISC);
        Flow.drag(frame, c[0], c[1], c[0] + 40, c[1] + 20);
        Bitmap moved = Flow.draw(frame);
        // Handle positions are measured after the move; the midpoint of the delete and turn
        // handles serves as the centre the turn is made about.
        float[] m = centre(moved, DISC), del = centre(moved, DELETE), turn = centre(moved, TURN);
        assertEquals(c[0] + 40, m[0], 1);
        assertEquals(c[1] + 20, m[1], 1);
        // The turn handle dragged a quarter turn clockwise and half as far again from the centre.
        float ox = (del[0] + turn[0]) / 2, oy = (del[1] + turn[1]) / 2;
        // The target turns the offset (dx, dy) of the turn handle to (-dy, dx), a quarter turn
        // clockwise on screen, and scales it by 1.5: an offset of (20, 20) goes to (-30, 30).
        Flow.drag(frame, turn[0], turn[1], ox - 1.5f * (turn[1] - oy), oy + 1.5f * (turn[0] - ox));
        Bitmap turned = Flow.draw(frame);
        float[] del2 = centre(turned, DELETE);
        // The delete handle must follow the same turn and scale about that centre, within two
        // pixels.
        assertEquals(ox - 1.5f * (del[1] - oy), del2[0], 2);
        assertEquals(oy + 1.5f * (del[0] - ox), del2[1], 2);
        // A scale of 1.5 on each side gives 1.5 × 1.5 = 2.25 times the disc's pixels, within 0.15.
        assertEquals(2.25, count(turned, DISC) / (double) count(moved, DISC), 0.15);
        // A tap with no movement on the delete handle removes the sticker, leaving the frame
        // empty.
        Flow.drag(frame, del2[0], del2[1], del2[0], del2[1]);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void textStickerIsMadeAndAddedToTheEditor() throws Exception {
        CALVOFEN_Image_Editing_Activity ed = open();
        ed.findViewById(R.id.text_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Flow.idle();
        EditText field = d.findViewById(R.id.ed_text);
        // The field must be tall enough to show one line of text plus its top and bottom padding.
        assertTrue(field.getLineHeight() + field.getCompoundPaddingTop() + field.getCompoundPaddingBottom() <= field.getHeight());
        d.findViewById(R.id.done_text).performClick();
        // Empty text is refused with a toast and the dialog stays open.
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.ed_text)).setText("Hi");
        d.findViewById(R.id.done_text).performClick();
        assertFalse(d.isShowing());

        CALVOFEN_Make_Text_Sticker_Activity t = Flow.next(ed, CALVOFEN_Make_Text_Sticker_Activity.class);
        TextView preview = t.findViewById(R.id.preview_textview);
        assertEquals("Hi", preview.getText().toString());
        // The edit button reopens the text dialog filled with the current text.
        t.findViewById(R.id.edit_img).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((EditText) d.findViewById(R.id.ed_text)).getText().toString());
        ((EditText) d.findViewById(R.id.ed_text)).setText("Hey");
        d.findViewById(R.id.done_text).performClick();
        assertEquals("Hey", preview.getText().toString());

        Flow.tap(t, R.id.size);
        View bar = t.findViewById(R.id.size_seekbar);
        int side = preview.getWidth();
        // A touch held still at 90% along the size bar sets a larger size; the preview grows and
        // stays square.
        Flow.drag(bar, bar.getWidth() * 0.9f, bar.getHeight() / 2f, bar.getWidth() * 0.9f, bar.getHeight() / 2f);
        Flow.pass(50);
        assertTrue(preview.getWidth() > side);
        assertEquals(preview.getWidth(), preview.getHeight());

        Flow.tap(t, R.id.color);
        d = ShadowDialog.getLatestDialog();
        ((ColorPicker) d.findViewById(R.id.picker)).setColor(Color.GREEN);
        d.findViewById(R.id.ok).performClick();
        Bitmap green = Flow.draw(preview);
        assertTrue(count(green, Color.GREEN) > 100);

        Flow.tap(t, R.id.select_font);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.font_list)).performItemClick(null, 1, 1);
        Bitmap font = Flow.draw(preview);
        assertFalse(font.sameAs(green));

        Flow.tap(t, R.id.textture);
        Flow.tapItem(t, R.id.shader_recycler, 0);
        Bitmap texture = Flow.draw(preview);
        // Texture 0 paints orange over the text and leaves no green; ic_none restores exactly the
        // font rendering.
        assertTrue(count(texture, Color.rgb(0xFB, 0x8C, 0x00)) > 50);
        assertEquals(0, count(texture, Color.GREEN));
        Flow.tap(t, R.id.ic_none);
        assertTrue(Flow.draw(preview).sameAs(font));

        Flow.tap(t, R.id.done_save);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertTrue(t.isFinishing());
        // The result is handed back to the editor through its shadow, matched by the intent the
        // text screen was started with.
        shadowOf(ed).receiveResult(t.getIntent(), Activity.RESULT_OK, null);
        Flow.pass(50);
        ViewGroup frame = ed.findViewById(R.id.frame);
        assertEquals(1, frame.getChildCount());
        // The added text sticker shows in the frame in the chosen green.
        assertTrue(count(Flow.draw(frame), Color.GREEN) > 100);
    }

    @Test
    public void savedPictureShowsStickersWithoutHandles() throws Exception {
        CALVOFEN_Image_Editing_Activity ed = open();
        addSticker(ed, 0);
        // Handles are drawn while the new sticker is in edit.
        assertTrue(count(Flow.draw(ed.findViewById(R.id.frame)), DELETE) > 0);
        Flow.tap(ed, R.id.done);
        // The saved file holds the disc but no handle colours, so saving renders the stickers
        // without their handles.
        Bitmap saved = BitmapFactory.decodeFile(CALVOFEN_helper.selected_file_path);
        assertTrue(count(saved, DISC) > 1000);
        assertEquals(0, count(saved, DELETE) + count(saved, TURN));
    }

    // A touch off the top sticker reaches the one below, which goes into edit; one off every sticker
    // reaches the background, which takes the sticker out of edit.
    @Test
    public void touchesOffAStickerPassThrough() throws Exception {
        CALVOFEN_Image_Editing_Activity ed = open();
        ViewGroup frame = ed.findViewById(R.id.frame);
        addSticker(ed, 0);
        addSticker(ed, 2);
        // The square, added second, lies on top; moving it 150 pixels down and right leaves its
        // old centre over the disc alone.
        float[] c = centre(Flow.draw(frame), SQUARE);
        Flow.drag(frame, c[0], c[1], c[0] + 150, c[1] + 150);
        // A tap at the old centre misses the square and reaches the disc below, whose delete
        // handle then appears above and left of it within 150 pixels.
        Flow.drag(frame, c[0], c[1], c[0], c[1]);
        Bitmap b = Flow.draw(frame);
        float[] del = centre(b, DELETE), disc = centre(b, DISC);
        assertTrue(del[0] < disc[0] && del[1] < disc[1] && disc[0] - del[0] < 150);
        ViewGroup savelay = ed.findViewById(R.id.savelay);
        // A tap at (3, 3) on the background, off every sticker, takes the disc out of edit, so no
        // delete-handle pixels remain.
        Flow.drag(savelay, 3, 3, 3, 3);
        assertEquals(0, count(Flow.draw(frame), DELETE));
    }

    private static CALVOFEN_Image_Editing_Activity open() throws Exception {
        CALVOFEN_Image_Editing_Activity ed = Flow.editor(Flow.picture());
        // The editor is ready once its progress dialog is no longer showing.
        Flow.waitUntil(() -> !ed.progress.isShowing());
        return ed;
    }

    private static void addSticker(Activity ed, int position) {
        Flow.tap(ed, R.id.sticker_btn);
        Flow.tapItem(ed, R.id.sticker_list, position);
    }

    private static int count(Bitmap b, int colour) {
        return (int) centre(b, colour)[2];
    }

    // The mean position of the pixels of that exact colour, and their count.
    private static float[] centre(Bitmap b, int colour) {
        int w = b.getWidth(), n = 0;
        int[] px = new int[w * b.getHeight()];
        b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
        float sx = 0, sy = 0;
        // Pixels are row-major, so index i lies at x = i % w, y = i / w: with w = 300, i = 601 is
        // (1, 2). With no match n is 0 and the float means come out NaN.
        for (int i = 0; i < px.length; i++)
            if (px[i] == colour) {
                sx += i % w;
                sy += i / w;
                n++;
            }
        return new float[]{sx / n, sy / n, n};
    }
}
