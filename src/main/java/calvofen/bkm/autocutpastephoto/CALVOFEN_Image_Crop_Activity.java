/*
 * Shows the image at CALVOFEN_Utils.mUri in a crop view, lets the user turn it by 90° per tap, and
 * on done crops it, scales it to the screen, stores it in CALVOFEN_Utils.mBitmap and opens the
 * auto-cut screen. When an interstitial ad has finished loading, the ad is shown first and the
 * hand-off runs when it closes; otherwise the hand-off runs at once. init saves the screen size
 * into CALVOFEN_helper before any crop, and bitmapResize reads it from there.
 */
package calvofen.bkm.autocutpastephoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

public class CALVOFEN_Image_Crop_Activity extends AppCompatActivity {

    CropImageView img;
    ImageView back, done, rotate;
    LinearLayout top_bar;
    Context mContext;

    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_crop);

        CALVOFEN_AppOpenManager.needToShow = true;
        // mContext must be set before loadInterstitial and init, whose ad and listener code use
        // it.
        mContext = this;
        loadInterstitial();
        init();
        resize();

    }

    private void resize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams ls1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (150 * height) / 1920);
        top_bar.setLayoutParams(ls1);

        int side = (90 * width) / 1080;
        LinearLayout.LayoutParams ls2 = new LinearLayout.LayoutParams(side, side);
        back.setLayoutParams(ls2);
        done.setLayoutParams(ls2);
        rotate.setLayoutParams(ls2);

    }

    private void init() {

        // Saved in shared static fields, which bitmapResize reads as its target box.
        CALVOFEN_helper.width = this.getResources().getDisplayMetrics().widthPixels;
        CALVOFEN_helper.height = this.getResources().getDisplayMetrics().heightPixels;

        img = findViewById(R.id.img);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        rotate = findViewById(R.id.rotate);
        top_bar = findViewById(R.id.top_bar);

        // Loads asynchronously, so the image may not be ready when the first taps arrive.
        img.setImageUriAsync(CALVOFEN_Utils.mUri);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Until the picture has loaded there is nothing to crop, and the tap does nothing.
                final Bitmap cropped = img.getCroppedImage();
                if (cropped == null) return;
                // If the ad is not loaded yet the tap does not wait for it and moves on straight
                // away.
                if (interstitialAd.isLoaded()) {

                    // The listener is attached at tap time and captures this crop, so the hand-off
                    // happens only once the ad is closed.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            CALVOFEN_Utils.mBitmap = bitmapResize(cropped);
                            startActivity(new Intent(mContext, CALVOFEN_Auto_Cut_Activity.class));
                            finish();
                        }
                    });
                    // Cleared just before the interstitial shows; onCreate set it true.
                    CALVOFEN_AppOpenManager.needToShow = false;
                    interstitialAd.show();

                }else {

                    CALVOFEN_Utils.mBitmap = bitmapResize(cropped);
                    startActivity(new Intent(mContext, CALVOFEN_Auto_Cut_Activity.class));

                    finish();
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds 90 to the view's current angle.
                img.setRotatedDegrees(img.getRotatedDegrees() + 90);
            }
        });
    }

    // Scales the bitmap to fit the screen while keeping its aspect ratio.
    public Bitmap bitmapResize(Bitmap src) {

        // Starts from the full screen size, then fits the longer side of the source and derives
        // the other side from the source's ratio.
        int newWidth = CALVOFEN_helper.width;
        int newHeight = CALVOFEN_helper.height;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // Wide or square source: height follows width. On a 1080 x 1920 screen, a 2000 x 1000 crop
        // gives 1080*1000/2000 = 540, so 1080 x 540.
        if (srcWidth >= srcHeight) {

            newHeight = (newWidth * srcHeight) / srcWidth;

            // If the derived height would overflow the screen, both sides are scaled down so
            // height equals screen height.
            if (newHeight > CALVOFEN_helper.height) {
                newWidth = (newWidth * CALVOFEN_helper.height) / newHeight;
                newHeight = CALVOFEN_helper.height;
            }

        } else if (srcHeight > srcWidth) {

            // Tall source: width follows height. A 1000 x 3000 crop on 1080 x 1920 gives
            // 1000*1920/3000 = 640, so 640 x 1920.
            newWidth = (srcWidth * newHeight) / srcHeight;

            if (newWidth > CALVOFEN_helper.width) {
                newHeight = (newHeight * CALVOFEN_helper.width) / newWidth;
                newWidth = CALVOFEN_helper.width;
            }
        }

        // Integer division truncates, so sides can come out a pixel short; filtering is on for
        // smoother scaling.
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        // The ad unit id is read from a static field of the splash activity, and the request is
        // built by ConsentSDK.
        interstitialAd.setAdUnitId(CALVOFEN_Splashing_Activity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
