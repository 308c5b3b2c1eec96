package calvofen.bkm.autocutpastephoto.helper;

import android.graphics.Bitmap;

public class CALVOFEN_ImageUtils {
    // The bitmap stretched to width x height, smoothly.
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
