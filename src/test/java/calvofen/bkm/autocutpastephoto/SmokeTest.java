package calvofen.bkm.autocutpastephoto;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeTest {
    @Test
    public void starts() {
        CALVOFEN_Splashing_Activity a = Robolectric.buildActivity(CALVOFEN_Splashing_Activity.class).setup().get();
        assertNotNull(a);
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.RED);
        org.junit.Assert.assertEquals(Color.RED, b.getPixel(3, 3));
    }
}
