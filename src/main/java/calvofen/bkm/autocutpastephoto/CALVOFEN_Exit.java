/*
 * Shows an exit confirmation screen with a native ad. The ad frame stays hidden until an ad is
 * filled in. That ad is either the one kept in CALVOFEN_Start_Activity.unifiedNativeAdbackup or a
 * new one loaded with AdLoader, using a request from ConsentSDK. The confirm button closes the
 * app's activity stack. Ads loaded by this screen are collected in mNativeAds and destroyed in
 * onDestroy.
 */
package calvofen.bkm.autocutpastephoto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class CALVOFEN_Exit extends Activity
{

    Context context;
    TextView yes,no;

    private FrameLayout flNativeAds;
    private AdLoader adLoader;
    /**
     * Holds only ads loaded by this screen; the kept ad from the start screen is never added.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    private UnifiedNativeAdView nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        // Clears the flag that the camera screen sets to true.
        CALVOFEN_AppOpenManager.needToShow = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        flNativeAds = findViewById(R.id.flNativeAds);
        // Hidden so that an empty ad frame is not shown; it becomes visible only right before an
        // ad is populated.
        flNativeAds.setVisibility(View.GONE);
        context = this;
        CALVOFEN_Helper.getHeightAndWidth(context);
        CALVOFEN_Helper.width=getResources().getDisplayMetrics().widthPixels;
        CALVOFEN_Helper.height=getResources().getDisplayMetrics().heightPixels;

        initNativeAdvanceAds();

        yes = findViewById(R.id.btn_ok);
        CALVOFEN_Helper.setSize(yes, 480, 100, false);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and all activities below it in the task that share its
                // affinity.
                finishAffinity();
            }
        });

    }
    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);
        // Asset views are registered before any ad is populated. populateNativeAdView casts them
        // to TextView, Button and ImageView, so the layout must use those view types.
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        // An ad already kept by CALVOFEN_Start_Activity is shown right away; a new request is made
        // only when none is kept.
        if (CALVOFEN_Start_Activity.unifiedNativeAdbackup == null) {
            loadNativeAds();
        }  else {
            flNativeAds.setVisibility(View.VISIBLE);
            populateNativeAdView(CALVOFEN_Start_Activity.unifiedNativeAdbackup, nativeAdView);
        }
    }

    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // The video callback only forwards onVideoEnd to the default implementation.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
            // an ad has no icon.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }
    private void loadNativeAds() {

        // Video ads start with sound because setStartMuted is false.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        // The ad unit id is read from the static field CALVOFEN_Splashing_Activity.nativeid.
        AdLoader.Builder builder = new AdLoader.Builder(this, CALVOFEN_Splashing_Activity.nativeid);
        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Every ad loaded here is kept, shown or not, so onDestroy can release it.
                mNativeAds.add(unifiedNativeAd);

                // The ad is shown only once the loader reports that it is no longer loading. An ad
                // that arrives while loading continues is kept in mNativeAds but not displayed.
                if (!adLoader.isLoading()) {
                    flNativeAds.setVisibility(View.VISIBLE);
                    populateNativeAdView(unifiedNativeAd, nativeAdView);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                adLoader.isLoading();
            }
        }).withNativeAdOptions(adOptions).build();

        // One load request is sent, built by ConsentSDK from the user's consent state.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    @Override
    protected void onDestroy() {
        // Releases every ad this screen loaded. The ad borrowed from the start screen is not in
        // the list, so it is not destroyed here.
        for (UnifiedNativeAd ad : mNativeAds) ad.destroy();
        super.onDestroy();
    }


}
