// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto;

import android.view.View;

public class Help {
    public static int width, height;

    public static void setMargin(View view, int left, int top, int right, int bottom, boolean sameRatio) {
    }
}
