// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.helper;

import android.content.Context;
import android.graphics.Bitmap;

public class CALVOFEN_ImageBlurMaker {
    public static Bitmap doBlur(Context context, Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        return bitmap;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius, Context context) {
        return bitmap;
    }
}
