package calvofen.bkm.autocutpastephoto;

import android.view.View;
import android.view.ViewGroup;

/** Margins given on the 1080x1920 design, scaled to a screen of width x height pixels. */
public class Help {
    public static int width, height;

    // Keeps the view's layout params and sets their margins. With sameRatio the top and bottom
    // scale by the width too, as left and right do, so a margin keeps its proportions on any screen.
    public static void setMargin(View view, int left, int top, int right, int bottom, boolean sameRatio) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int side = sameRatio ? width : height, design = sameRatio ? 1080 : 1920;
        params.setMargins(left * width / 1080, top * side / design, right * width / 1080, bottom * side / design);
        view.setLayoutParams(params);
    }
}
