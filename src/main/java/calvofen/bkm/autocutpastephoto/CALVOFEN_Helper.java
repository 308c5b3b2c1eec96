// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto;

import android.content.Context;
import android.view.View;

public class CALVOFEN_Helper {
    public static int width, height;

    public static void getHeightAndWidth(Context context) {
    }

    public static void setSize(View view, int width, int height, boolean sameRatio) {
    }
}
