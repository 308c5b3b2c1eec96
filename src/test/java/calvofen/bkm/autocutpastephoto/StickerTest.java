package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTest {

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void save(Bitmap b, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream("/tmp/st_" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void textStickerScreen() throws Exception {
        CALVOFEN_Utils.width = 720; CALVOFEN_Utils.height = 1280;
        Intent intent = new Intent().putExtra("text", "Hello");
        CALVOFEN_Make_Text_Sticker_Activity a = Robolectric.buildActivity(CALVOFEN_Make_Text_Sticker_Activity.class, intent).setup().get();
        Flow.idle();
        View preview = a.findViewById(R.id.preview_textview);
        save(draw(a.getWindow().getDecorView()), "screen");
        Bitmap plain = draw(preview);
        a.findViewById(R.id.color).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Flow.pass(100);
        save(draw(d.getWindow().getDecorView()), "color");
        ((ColorPicker) d.findViewById(R.id.picker)).setColor(Color.BLUE);
        d.findViewById(R.id.ok).performClick();
        Bitmap blue = draw(preview);
        save(blue, "blue");
        a.findViewById(R.id.select_font).performClick();
        d = ShadowDialog.getLatestDialog();
        Flow.pass(100);
        save(draw(d.getWindow().getDecorView()), "font");
        ListView list = d.findViewById(R.id.font_list);
        list.performItemClick(null, 1, 1);
        Bitmap font = draw(preview);
        save(font, "fontp");
        a.findViewById(R.id.textture).performClick();
        Flow.idle();
        save(draw(a.getWindow().getDecorView()), "screen2");
        RecyclerView shaders = a.findViewById(R.id.shader_recycler);
        shaders.getChildAt(0).performClick();
        Flow.idle();
        save(draw(preview), "tex");
        save(draw(a.getWindow().getDecorView()), "screen3");
        a.findViewById(R.id.ic_none).performClick();
        save(draw(preview), "none");
        a.findViewById(R.id.done_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        save(CALVOFEN_Utils.stickBit, "stick");
    }
}
