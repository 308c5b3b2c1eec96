// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Set;

public class CALVOFEN_ImageCutter {
    public enum BrushMode { BLUR, ERASER }

    public void setBrushMode(BrushMode mode) {
    }

    public void setBrushRadius(int radius) {
    }

    public boolean isInitialized() {
        return true;
    }

    public static void initialize(AssetManager assets, Context context) {
    }

    public Bitmap execute(Bitmap bitmap, Set<PointF> points) {
        return bitmap;
    }
}
