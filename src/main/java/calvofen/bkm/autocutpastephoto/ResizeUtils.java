// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto;

import android.content.Context;
import android.view.View;

public class ResizeUtils {
    public static void SetUILinear(Context context, View view, int width, int height) {
    }

    public static void SetUILinearVivo(Context context, View view, int width, int height) {
    }
}
