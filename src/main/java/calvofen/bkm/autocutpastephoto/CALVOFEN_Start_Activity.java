/*
 * Home screen. onCreate builds the shared filter lists once per process, reads the screen size
 * into CALVOFEN_Helper before the buttons are sized, wires three buttons to their screens, and
 * starts loading a native ad for the exit screen. A tap checks each permission its screen needs;
 * if any is missing, it remembers the screen in pending and requests the whole set. The result
 * callback opens pending only when every result is granted. Back opens the exit screen instead of
 * leaving.
 */
package calvofen.bkm.autocutpastephoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;

import java.util.ArrayList;

/** Home: opens the camera, the collage picker and My Creations; back asks whether to exit. */
public class CALVOFEN_Start_Activity extends AppCompatActivity {
    /**
     * Latest loaded native ad; null until one arrives and replaced each time this screen is
     * created.
     */
    public static UnifiedNativeAd unifiedNativeAdbackup;
    /**
     * filters and bfilters run in parallel: bfilters[i] is the sample drawn through filters[i];
     * both are static and filled only while filters is empty.
     */
    public static ArrayList<ColorMatrix> filters = new ArrayList<>();
    public static ArrayList<Bitmap> bfilters = new ArrayList<>();

    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    ImageView camera_btn, collage_btn, creations_btn;
    /**
     * Screen waiting on a permission answer; a denial leaves it set, and the next tap overwrites
     * it.
     */
    Class<?> pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.calvofen_activity_start);
        CALVOFEN_AppOpenManager.needToShow = true;
        if (filters.isEmpty()) {
            makeFilters();
        }
        // Must run before opens, because setSize scales by the width stored here.
        CALVOFEN_Helper.getHeightAndWidth(this);
        camera_btn = findViewById(R.id.camera_btn);
        collage_btn = findViewById(R.id.collage_btn);
        creations_btn = findViewById(R.id.creations_btn);
        opens(camera_btn, CALVOFEN_Custom_Camera_Activity.class, PERMISSIONS);
        opens(collage_btn, CALVOFEN_Gallery_Activity.class, STORAGE);
        opens(creations_btn, CALVOFEN_My_Creations.class, STORAGE);
        loadNativeAd();
    }

    // The screen opens once the user allows what it needs: the storage, and the camera for the camera.
    private void opens(ImageView button, final Class<?> screen, final String[] needs) {
        // Both sides scale by the screen width: 600 x 160 becomes 400 x 106 on a 720 px screen.
        CALVOFEN_Helper.setSize(button, 600, 160, true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String permission : needs) {
                    if (ContextCompat.checkSelfPermission(CALVOFEN_Start_Activity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                        pending = screen;
                        // The whole set is requested, including permissions already granted; the
                        // request code is not checked in the callback.
                        ActivityCompat.requestPermissions(CALVOFEN_Start_Activity.this, needs, 1);
                        return;
                    }
                }
                startActivity(new Intent(CALVOFEN_Start_Activity.this, screen));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Empty results come from an interrupted request, and then nothing opens.
        if (pending != null && grantResults.length > 0) {
            startActivity(new Intent(this, pending));
        }
        pending = null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen stays open behind the exit screen.
        startActivity(new Intent(this, CALVOFEN_Exit.class));
    }

    // The native ad is kept for the exit screen, which shows it without waiting for a new one.
    private void loadNativeAd() {
        new AdLoader.Builder(this, CALVOFEN_Splashing_Activity.nativeid)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        unifiedNativeAdbackup = unifiedNativeAd;
                    }
                }).build().loadAd(ConsentSDK.getAdRequest(this));
    }

    // Entry 0 leaves a picture as it is; the strip shows each filter on a small sample.
    private static void makeFilters() {
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        // Grey first, then the channels are scaled by 1, 0.95 and 0.82, so a grey of 200 becomes
        // (200, 190, 164).
        sepia.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.95f, 0.82f, 1f);
        sepia.postConcat(tint);
        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.8f);
        // Order sets the indexes the strip and editor use: 0 unchanged, 1 grey, 2 tinted grey, 3
        // saturation 1.8, then the three matrices below.
        filters.add(new ColorMatrix());
        filters.add(grey);
        filters.add(sepia);
        filters.add(vivid);
        // Red becomes 1.2·R + 20 and blue 0.8·B - 20; the next matrix does the opposite.
        filters.add(new ColorMatrix(new float[]{1.2f, 0, 0, 0, 20, 0, 1f, 0, 0, 0, 0, 0, 0.8f, 0, -20, 0, 0, 0, 1, 0}));
        filters.add(new ColorMatrix(new float[]{0.8f, 0, 0, 0, -20, 0, 1f, 0, 0, 0, 0, 0, 1.2f, 0, 20, 0, 0, 0, 1, 0}));
        // Each colour channel becomes 255 minus itself, alpha unchanged.
        filters.add(new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));

        // Four 60 px squares: i % 2 picks the column and i / 2 the row, so i = 3 is bottom right.
        Bitmap sample = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sample);
        Paint paint = new Paint();
        int[] colours = {Color.rgb(230, 80, 60), Color.rgb(70, 160, 230), Color.rgb(90, 190, 90), Color.rgb(240, 200, 60)};
        for (int i = 0; i < colours.length; i++) {
            paint.setColor(colours[i]);
            canvas.drawRect(i % 2 * 60, i / 2 * 60, i % 2 * 60 + 60, i / 2 * 60 + 60, paint);
        }
        for (ColorMatrix filter : filters) {
            bfilters.add(getBitmapWithFilterApplied(null, sample, filter));
        }
    }

    public static Bitmap getBitmapWithFilterApplied(Context context, Bitmap bitmap, ColorMatrix filter) {
        return CALVOFEN_Utils.withColorMatrix(bitmap, filter);
    }
}
