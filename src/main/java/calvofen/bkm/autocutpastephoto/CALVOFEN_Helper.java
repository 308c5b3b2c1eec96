package calvofen.bkm.autocutpastephoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Sizes views given on the 1080 x 1920 design to the screen. */
public class CALVOFEN_Helper {
    public static int width, height;

    public static void getHeightAndWidth(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    // With sameRatio the height scales by the screen width too, so the view keeps its shape.
    public static void setSize(View view, int w, int h, boolean sameRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w * width / 1080;
        params.height = sameRatio ? h * width / 1080 : h * height / 1920;
        view.setLayoutParams(params);
    }
}
