// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class CALVOFEN_Start_Activity extends AppCompatActivity {
    public static UnifiedNativeAd unifiedNativeAdbackup;
    public static ArrayList<ColorMatrix> filters = new ArrayList<>();
    public static ArrayList<Bitmap> bfilters = new ArrayList<>();

    public static Bitmap getBitmapWithFilterApplied(Context context, Bitmap bitmap, ColorMatrix filter) {
        return bitmap;
    }
}
