package calvofen.bkm.autocutpastephoto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

/** Sizes a view that sits in a LinearLayout from the 1080x1920 design to the screen. */
public class ResizeUtils {
    public static void SetUILinear(Context context, View view, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.setLayoutParams(new LinearLayout.LayoutParams(width * metrics.widthPixels / 1080,
                height * metrics.heightPixels / 1920));
    }

    // For a dialog panel: one scale for both sides, the smaller of the two, so the panel keeps
    // its shape and fits on the screen whatever its aspect ratio.
    public static void SetUILinearVivo(Context context, View view, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = Math.min(metrics.widthPixels / 1080f, metrics.heightPixels / 1920f);
        view.setLayoutParams(new LinearLayout.LayoutParams((int) (width * scale), (int) (height * scale)));
    }
}
