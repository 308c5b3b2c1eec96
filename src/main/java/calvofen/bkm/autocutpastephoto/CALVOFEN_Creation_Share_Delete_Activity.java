/*
 * Shows one saved picture, whose path comes from CALVOFEN_helper.selected_file_path, and lets the
 * user share it through a FileProvider URI or delete it, with a banner and an interstitial ad
 * around the screen. Each way out goes to CALVOFEN_My_Creations, either straight away or after the
 * interstitial closes. The back button can open a star-rating dialog, driven by two keys in the
 * "MyPrefs" preferences: "yes", which once true stops the dialog, and "rate", a back-press
 * counter. onCreate must run init before resize, because resize sizes views that init looks up.
 */
package calvofen.bkm.autocutpastephoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class CALVOFEN_Creation_Share_Delete_Activity extends AppCompatActivity {
    LinearLayout top_bar;
    ImageView back, imageview, share, delete;
    Dialog pwindow;
    boolean isFromlist = false;
    boolean isPlay = false;
    private AdView adView;
    FrameLayout adContainerView;
    ImageView star1, star2, star3, star4, star5;
    Context mContext;
    /**
     * Set by any star tap; the Submit button in the rating dialog does nothing but show a toast
     * until this is true.
     */
    boolean isRated = false;
    /**
     * Zero-based index of the last tapped star (0 for star1 through 4 for star5), not a count of
     * stars.
     */
    int totalRatings = 0;
    boolean hasRated = false;
    /**
     * Holds star1..star5 in order, so list position matches the index passed to updateRatings.
     */
    ArrayList<ImageView> ratingStars = new ArrayList<>();
    InterstitialAd interstitialAd;

    /**
     * Shared between onBackPressed and the Submit handler; "rate" and "yes" are read and written
     * in both places.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_share__delete);
        // A static flag on CALVOFEN_AppOpenManager; it is set true here and set false just before
        // each interstitial is shown.
        CALVOFEN_AppOpenManager.needToShow = true;
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        mContext = CALVOFEN_Creation_Share_Delete_Activity.this;
        loadAdaptiveBanner();
        loadInterstitial();
        // Must come before resize, which reads top_bar, back, share and delete and would hit null
        // views otherwise.
        init();
        resize();
    }

    /**
     * Scales the views from a 1080x1920 reference layout to the real screen. On a 720x1280 screen,
     * for example, the top bar is 1280*150/1920 = 100 px tall, back is 60x60 px, and share and
     * delete are each 224x80 px. Multiplying before dividing keeps integer division from cutting
     * small ratios down to zero.
     */
    private void resize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height * 150 / 1920);
        top_bar.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width * 90 / 1080,
                width * 90 / 1080);

        back.setLayoutParams(lp2);
        // share delete

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width * 336 / 1080,
                height * 120 / 1920);


        share.setLayoutParams(lp3);


        // Share and delete share one LayoutParams object, so both buttons always get the same
        // size.
        delete.setLayoutParams(lp3);


    }

    private void init() {
        top_bar = findViewById(R.id.top_bar);

        back = findViewById(R.id.back);
        imageview = findViewById(R.id.imageview);

        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        // Glide loads the picture into the view asynchronously, so a large file does not block
        // onCreate.
        Glide.with(mContext).load(CALVOFEN_helper.selected_file_path).into(imageview);

        share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent sharing_intent = new Intent(Intent.ACTION_SEND);
                sharing_intent.setType("image/*");
                // FileProvider builds a content URI for the file; the authority package name +
                // ".provider" must match a provider declared in the manifest, and getUriForFile
                // throws if the file lies outside its configured paths.
                sharing_intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(mContext, getPackageName() + ".provider",
                                new File(CALVOFEN_helper.selected_file_path)));
                // The grant lets whichever app the user picks in the chooser read the content URI
                // without holding storage permission itself.
                sharing_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharing_intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(Intent.createChooser(sharing_intent, "Share Image"));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The boolean result only picks the toast text; the activity goes back to My
                // Creations whether or not the file was removed.
                boolean deleted = Utils.deleteFile(CALVOFEN_helper.selected_file_path);
                Intent intent
                        = new Intent(CALVOFEN_Creation_Share_Delete_Activity.this, CALVOFEN_My_Creations.class);
                startActivity(intent);
                finish();
                // The toast is still shown after finish, because it is posted through the context
                // rather than drawn in this activity's layout.
                Toast.makeText(mContext, deleted ? "Deleted Successfully" : "Could not delete the picture",
                        Toast.LENGTH_LONG).show();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The AdView is added to its container before its size is set; loadAd is called last, once the
     * ad unit id and size are in place.
     */
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(CALVOFEN_Creation_Share_Delete_Activity.this);
        adView.setAdUnitId(CALVOFEN_Splashing_Activity.banner);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The request comes from ConsentSDK, so the consent choice is applied.
        adView.loadAd(ConsentSDK.getAdRequest(CALVOFEN_Creation_Share_Delete_Activity.this));
    }

    /**
     * Gives an anchored adaptive banner as wide as the screen in dp. With 1080 px at density 2.75,
     * for example, 1080/2.75 = 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                CALVOFEN_Creation_Share_Delete_Activity.this, adWidth);
    }

    /**
     * Each call replaces the field with a new ad object, so after an ad closes, the listeners call
     * this to have a fresh one ready.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(CALVOFEN_Creation_Share_Delete_Activity.this);
        interstitialAd.setAdUnitId(CALVOFEN_Splashing_Activity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(CALVOFEN_Creation_Share_Delete_Activity.this));
    }

    /**
     * Does not call super; every path either opens the rating dialog and stays here, or starts My
     * Creations and finishes this activity itself.
     */
    @Override public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Once "yes" is true the counter is no longer read or advanced, and the else branch below
        // only shows the ad or navigates.
        if (!sharedpreferences.getBoolean("yes", false)) {
            // With the default 0, the first back press opens the dialog. Counts 1 and 2 go on to
            // the ad or navigation, and count 3 opens the dialog again.
            int count = sharedpreferences.getInt("rate", 0);
            // Every third back press shows the rating dialog
            if (count % 3 == 0) {
                // The dialog is modal and the activity is not finished here; leaving happens only
                // through the dialog's Submit or Not now buttons.
                showRatingDialog();
                editor.putInt("rate", ++count);
                editor.apply();
                editor.commit();
            } else {
                editor.putInt("rate", ++count);
                editor.apply();
                editor.commit();
                // If no interstitial has loaded yet, the user goes straight to My Creations rather
                // than waiting.
                if (interstitialAd.isLoaded()) {
                    // The listener is attached just before show, so navigation happens only when
                    // the user closes the ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override public void onAdClosed() {
                            Intent i = new Intent(getApplicationContext(),
                                    CALVOFEN_My_Creations.class);
                            startActivity(i);
                            finish();
                            loadInterstitial();
                        }
                    });
                    CALVOFEN_AppOpenManager.needToShow = false;
                    interstitialAd.show();
                } else {
                    Intent i = new Intent(getApplicationContext(), CALVOFEN_My_Creations.class);
                    startActivity(i);
                    finish();
                }
            }
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override public void onAdClosed() {
                        Intent i = new Intent(getApplicationContext(), CALVOFEN_My_Creations.class);
                        startActivity(i);
                        finish();
                        loadInterstitial();
                    }
                });
                CALVOFEN_AppOpenManager.needToShow = false;
                interstitialAd.show();
            } else {
                Intent i = new Intent(getApplicationContext(), CALVOFEN_My_Creations.class);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Builds and shows a non-cancelable rating dialog. A GIF plays first, then after 2600 ms the
     * rating row appears. Star taps record a zero-based index, and Submit branches on that index:
     * stars 1 to 3 thank the user and leave, while stars 4 and 5 open the store page.
     */
    public void showRatingDialog() {
        pwindow = new Dialog(this, R.style.MaterialDialogSheet);
        pwindow.setContentView(R.layout.dialog_rating);
        pwindow.setCancelable(false);
        // The screen size is stored in Help's static fields before the sizing and margin calls
        // below.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        ImageView ratenow = pwindow.findViewById(R.id.ratenow);
        ImageView notnow = pwindow.findViewById(R.id.notnow);
        LinearLayout popuplay = pwindow.findViewById(R.id.popuplay);
        star1 = pwindow.findViewById(R.id.star1);
        star2 = pwindow.findViewById(R.id.star2);
        star3 = pwindow.findViewById(R.id.star3);
        star4 = pwindow.findViewById(R.id.star4);
        star5 = pwindow.findViewById(R.id.star5);
        // Cleared first so that opening the dialog again does not pile stale star views from an
        // earlier dialog onto the list.
        ratingStars.clear();
        ratingStars.add(star1);
        ratingStars.add(star2);
        ratingStars.add(star3);
        ratingStars.add(star4);
        ratingStars.add(star5);
        final ImageView mygif = pwindow.findViewById(R.id.mygif);
        // The numbers are sizes in the same 1080-wide reference units that resize uses.
        ResizeUtils.SetUILinearVivo(this, popuplay, 1024, 1012);
        ResizeUtils.SetUILinear(this, ratenow, 350, 120);
        ResizeUtils.SetUILinear(this, notnow, 350, 120);
        ResizeUtils.SetUILinear(this, star1, 83, 78);
        ResizeUtils.SetUILinear(this, star2, 83, 78);
        ResizeUtils.SetUILinear(this, star3, 83, 78);
        ResizeUtils.SetUILinear(this, star4, 83, 78);
        ResizeUtils.SetUILinear(this, star5, 83, 78);
        Help.setMargin(ratenow, 0, 0, 20, 10, true);
        Help.setMargin(notnow, 20, 0, 0, 10, true);

        View starLayout = pwindow.findViewById(R.id.starlayout);
        ResizeUtils.SetUILinear(this, starLayout, 600, 150);


        Glide.with(this).load(R.drawable.rategif).into(mygif);

        // After 2600 ms the intro GIF is hidden and the rating controls are shown, so stars cannot
        // be tapped during the animation.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {

                mygif.setVisibility(View.GONE);
                pwindow.findViewById(R.id.linear_rate).setVisibility(View.VISIBLE);
            }
        }, 2600);


        // If the asset cannot be opened, the exception is swallowed and only the 2600 ms timer
        // above hides the GIF; if it opens, a second hide follows at 3000 ms.
        try {

            InputStream inputStream = getAssets().open("rate_animation.gif");
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {

                    mygif.setVisibility(View.GONE);
                }
            }, 3000);
        } catch (Exception e) {

        }
        // The five star handlers differ only in the index they pass, 0 for star1 up to 4 for
        // star5.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                updateRatings(0);
                isRated = true;
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                updateRatings(1);
                isRated = true;
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                updateRatings(2);
                isRated = true;
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                updateRatings(3);
                isRated = true;
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                updateRatings(4);
                isRated = true;
            }
        });
        // Submit picks a branch from the star index. Indexes 0 to 2 (one to three stars) take the
        // first branch, index 4 (five stars) takes the second, and index 3 (four stars) falls to
        // the last; the last two both open the store.
        ratenow.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant") @Override public void onClick(View view) {
                if (isRated) {
                    hasRated = true;
                    // "yes" is reset to false and "rate" to 0, so the reads just below see false
                    // and 0. With count 0, the 0 % 3 == 0 branch runs: the thank-you toast, then
                    // the ad or navigation, then "rate" becomes 1.
                    editor.putBoolean("yes", false);
                    editor.putInt("rate", 0);
                    editor.apply();
                    editor.commit();
                    if (totalRatings < 3) {
                        pwindow.dismiss();
                        try {
                            if (!sharedpreferences.getBoolean("yes", false)) {
                                int count = sharedpreferences.getInt("rate", 0);
                                if (count % 3 == 0) {
                                    Toast.makeText(getApplicationContext(),
                                            "Thank you For Your Valuable Feedback",
                                            Toast.LENGTH_SHORT).show();
                                    Log.d("Not Rate", String.valueOf((totalRatings < 3)));
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.setAdListener(new AdListener() {
                                            @Override public void onAdClosed() {
                                                startActivity(new Intent(getApplicationContext(),
                                                        CALVOFEN_My_Creations.class));
                                                finish();
                                                loadInterstitial();
                                            }
                                        });
                                        CALVOFEN_AppOpenManager.needToShow = false;
                                        interstitialAd.show();
                                    } else {
                                        startActivity(new Intent(getApplicationContext(),
                                                CALVOFEN_My_Creations.class));
                                        finish();
                                    }
                                    editor.putInt("rate", ++count);
                                    editor.apply();
                                    editor.commit();
                                } else {
                                    editor.putInt("rate", ++count);
                                    editor.apply();
                                    editor.commit();
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.setAdListener(new AdListener() {
                                            @Override public void onAdClosed() {
                                                startActivity(new Intent(getApplicationContext(),
                                                        CALVOFEN_My_Creations.class));
                                                finish();
                                                loadInterstitial();
                                            }
                                        });
                                        CALVOFEN_AppOpenManager.needToShow = false;
                                        interstitialAd.show();
                                    } else {
                                        startActivity(new Intent(getApplicationContext(),
                                                CALVOFEN_My_Creations.class));
                                        finish();
                                    }
                                }
                            } else {
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override public void onAdClosed() {
                                            Intent intent = new Intent(getApplicationContext(),
                                                    CALVOFEN_My_Creations.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                            finish();
                                            loadInterstitial();
                                        }
                                    });
                                    CALVOFEN_AppOpenManager.needToShow = false;
                                    interstitialAd.show();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(),
                                            CALVOFEN_My_Creations.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    } else if (totalRatings > 3) {
                        // Setting "yes" to true stops the dialog on later back presses, so a user
                        // who gave four or five stars is not asked again.
                        editor.putBoolean("yes", true);
                        editor.putInt("rate", 1);
                        editor.apply();
                        editor.commit();
                        pwindow.dismiss();
                        try {
                            // A market: URI opens the store app; if no app handles it,
                            // startActivity throws ActivityNotFoundException and the catch opens
                            // the web page instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + getPackageName())));
                        } catch (Exception ignored) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    } else {
                        editor.putBoolean("yes", true);
                        editor.putInt("rate", 1);
                        editor.apply();
                        editor.commit();
                        pwindow.dismiss();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + getPackageName())));
                        } catch (Exception g) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                } else {
                    // Reached when Submit is tapped before any star; the dialog stays open.
                    Toast.makeText(getApplicationContext(),
                            "Please give stars and then click on Submit..", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // Not now leaves the preferences unchanged, so "rate" keeps the value onBackPressed
        // already advanced and the dialog comes back three back presses later.
        notnow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override public void onAdClosed() {
                            // When the ad is shown, the dialog is dismissed only after the ad
                            // closes, so it stays behind the ad until then.
                            pwindow.dismiss();
                            startActivity(new Intent(CALVOFEN_Creation_Share_Delete_Activity.this,
                                    CALVOFEN_My_Creations.class));
                            finish();
                            loadInterstitial();
                        }
                    });
                    CALVOFEN_AppOpenManager.needToShow = false;
                    interstitialAd.show();
                } else {
                    pwindow.dismiss();
                    startActivity(new Intent(CALVOFEN_Creation_Share_Delete_Activity.this,
                            CALVOFEN_My_Creations.class));
                    finish();
                }
            }
        });
        pwindow.show();
    }

    /**
     * Marks every star up to and including the given index as pressed and the rest as unpressed.
     * Index 2, for example, fills star1 to star3 and empties star4 and star5; the loop runs over
     * the list, so it needs the list filled in star order first.
     */
    public void updateRatings(int totalRatings) {
        this.totalRatings = totalRatings;

        for (int i = 0; i < ratingStars.size(); i++) {
            if (i <= totalRatings) {
                ratingStars.get(i).setImageResource(R.drawable.press_star);
            } else {
                ratingStars.get(i).setImageResource(R.drawable.unpressed_star);
            }
        }
    }
}
