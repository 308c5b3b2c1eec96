/*
 * Displays the image at the shared selected path with Glide and lets the user share it through a
 * FileProvider content Uri or delete it. Back handling reads two entries in the "MyPrefs"
 * SharedPreferences. The first, "yes", is set once the user submits four or five stars and sends
 * every later back press straight to the start screen. The second is the counter "rate", which
 * decides when showRatingDialog runs. In that dialog, star taps go through updateRatings to record
 * the chosen index in totalRatings, and the submit button branches on that index. A banner ad and
 * an interstitial are requested in onCreate.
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows one saved image from CALVOFEN_helper.selected_file_path with share and delete actions. Every
 * third back press that has no recorded rating shows a rating dialog.
 */
public class CALVOFEN_Share_Delete_Activity extends AppCompatActivity {
    Context mContext;
    ImageView back,imageview,share,delete;
    LinearLayout top_bar;
    FrameLayout adContainerView;
    private AdView adView;
    boolean isFromlist=false;
    boolean isPlay=false;
    ImageView star1, star2, star3, star4, star5;
    /**
     * Set by any star tap; submit refuses to continue until it is true.
     */
    boolean isRated=false;
    /**
     * Zero-based index of the last star tapped, from 0 for one star to 4 for five, set by
     * updateRatings; it is not a sum.
     */
    int totalRatings=0;
    boolean hasRated=false;
    /**
     * Holds the star views left to right, so a list index equals the index passed to
     * updateRatings.
     */
    ArrayList<ImageView> ratingStars = new ArrayList<>();
    InterstitialAd interstitialAd;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Dialog pwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_share__delete);
        CALVOFEN_AppOpenManager.needToShow = true;
        // onBackPressed and the dialog buttons all read and write through this one prefs file and
        // editor, so both must exist before any handler can run.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        mContext = this;
        loadAdaptiveBanner();
        loadInterstitial();
        init();
        resize();
    }

    /**
     * Uses the same 1080 by 1920 proportional scaling. share and delete share one params object
     * 336/1080 of the width, for example 720*336/1080 = 224 pixels on a 720-pixel screen.
     */
    private void resize() {
        int width= getResources().getDisplayMetrics().widthPixels;
        int height= getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height*150/1920);
        top_bar.setLayoutParams(params3);

        LinearLayout.LayoutParams params4=new LinearLayout.LayoutParams(width*90/1080,width*90/1080);
        back.setLayoutParams(params4);


        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(width*336/1080, height*120/1920);
        share.setLayoutParams(params5);
        delete.setLayoutParams(params5);
    }
    private void init() {

        top_bar=findViewById(R.id.top_bar);
        back=findViewById(R.id.back);
        imageview=findViewById(R.id.imageview);
        share=findViewById(R.id.share);
        delete=findViewById(R.id.delete);

        // The share and delete handlers below read the same static field again at click time, so
        // they act on whatever path it holds then.
        Glide.with(mContext).load(CALVOFEN_helper.selected_file_path).into(imageview);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // A content Uri from the app's FileProvider, which the grant flags let the receiving app read.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, getPackageName() + ".provider",
                        new File(CALVOFEN_helper.selected_file_path)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(Intent.createChooser(intent,"Share Image"));

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes right after the delete call whatever the result; the toast
                // tells whether the file was deleted.
                boolean deleted = Utils.deleteFile(CALVOFEN_helper.selected_file_path);
                Intent intent=new Intent(CALVOFEN_Share_Delete_Activity.this,CALVOFEN_Start_Activity.class);
                startActivity(intent);
                finish();

                Toast.makeText(mContext,deleted ? "Deleted Successfully" : "Could not delete the picture",Toast.LENGTH_LONG).show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(CALVOFEN_Splashing_Activity.banner);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * Pixels divided by density give dp, for example 720 / 2.0 = 360, which is the width unit the
     * anchored adaptive size takes.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(CALVOFEN_Splashing_Activity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * A worked cycle with "yes" false: the counter reads 0, so the dialog shows and 1 is stored.
     * The next two presses read 1 and 2, store 2 and 3, and go straight to the start activity. The
     * fourth reads 3, 3 % 3 is 0, and the dialog shows again. Once "yes" is true the counter is
     * not touched and every press leaves at once.
     */
    @Override
    public void onBackPressed() {
        // Runs first so that keep-screen-on is cleared in every branch, including the one that
        // keeps the activity open under the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(sharedpreferences.getBoolean("yes", false)) {
            startActivity(new Intent(getApplicationContext(), CALVOFEN_Start_Activity.class));
            finish();
        }else {
            int flag = sharedpreferences.getInt("rate" ,0);
            if(flag%3==0) {
                // showRatingDialog only shows the dialog and does not finish, so the activity stays
                // open under the dialog until a dialog button finishes it.
                showRatingDialog();
                editor.putInt("rate",flag+1);
                editor.apply();
                editor.commit();


            }else {
                editor.putInt("rate",flag+1);
                editor.apply();
                editor.commit();
                startActivity(new Intent(getApplicationContext(), CALVOFEN_Start_Activity.class));
                finish();
            }
        }
    }

    /**
     * setCancelable(false) means the back key and taps outside do not close the dialog. Only
     * rate_now after a star tap, or cancel_btn, dismisses it.
     */
    public void showRatingDialog() {
        pwindow = new Dialog(this, R.style.MaterialDialogSheet);

        pwindow.setContentView(R.layout.dialog_rating);
        pwindow.setCancelable(false);
        // Help's static size fields are filled here, before the Help.setMargin calls below.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        ImageView rate_now = pwindow.findViewById(R.id.ratenow);
        ImageView cancel_btn = pwindow.findViewById(R.id.notnow);
        LinearLayout ll_rate = pwindow.findViewById(R.id.popuplay);
        star1 =  pwindow.findViewById(R.id.star1);
        star2 =  pwindow.findViewById(R.id.star2);
        star3 =  pwindow.findViewById(R.id.star3);
        star4 =  pwindow.findViewById(R.id.star4);
        star5 =  pwindow.findViewById(R.id.star5);
        // The list is cleared first because showRatingDialog can run again on the same activity;
        // without this, stars from the earlier dialog would stay in the list and updateRatings
        // would index the wrong views.
        ratingStars.clear();
        ratingStars.add(star1);
        ratingStars.add(star2);
        ratingStars.add(star3);
        ratingStars.add(star4);
        ratingStars.add(star5);
        ResizeUtils.SetUILinearVivo(this,ll_rate,1024, 1012);
        ResizeUtils.SetUILinear(this,rate_now,350, 120);
        ResizeUtils.SetUILinear(this,cancel_btn,350, 120);

        ResizeUtils.SetUILinear(this,star1,83, 78);
        ResizeUtils.SetUILinear(this,star2,83, 78);
        ResizeUtils.SetUILinear(this,star3,83, 78);
        ResizeUtils.SetUILinear(this,star4,83, 78);
        ResizeUtils.SetUILinear(this,star5,83, 78);
        Help.setMargin(rate_now, 0,0,20, 10,true);
        Help.setMargin(cancel_btn, 20,0,0, 10,true);
        ImageView mygif = pwindow.findViewById(R.id.mygif);
        ResizeUtils.SetUILinear(this,pwindow.findViewById(R.id.starlayout),600, 150);
        Glide.with(this).load(R.drawable.rategif).into(mygif);
        // After 2600 ms the animated image is hidden and the view with id linear_rate is made
        // visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mygif.setVisibility(View.GONE);
                pwindow.findViewById(R.id.linear_rate).setVisibility(View.VISIBLE);
            }
        },2600);


        // The second timer, which hides the image again at 3000 ms, is scheduled only if the asset
        // opens and reads without throwing. Any exception is swallowed and the dialog still shows.
        try {
            InputStream inputStream = getAssets().open("rate_animation.gif");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mygif.setVisibility(View.GONE);
                }
            },3000);

        } catch (Exception e) {
        }


        // Each star passes its own zero-based index. A later tap on another star just repaints the
        // row, because updateRatings sets all five images each time.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(0);
                isRated=true;
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(1);
                isRated=true;
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(2);
                isRated=true;
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(3);
                isRated=true;
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRatings(4);
                isRated=true;
            }
        });
        rate_now.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // Before branching, a submit with a star chosen sets "yes" to false and resets the
                // counter to 0.
                if(isRated) {
                    hasRated = true;
                    editor.putBoolean("yes", false);
                    editor.putInt("rate",0);
                    editor.apply();
                    editor.commit();
                    // totalRatings < 3 means one to three stars, which gives a thank-you toast and a
                    // return to the start screen. Four or five stars, indices 3 and 4, take one of
                    // the two branches below, which both set "yes" and open the store listing.
                    if(totalRatings<3) {
                        pwindow.dismiss();
                        try {
                            if (!sharedpreferences.getBoolean("yes", false)) {
                                int flag = sharedpreferences.getInt("rate", 0);
                                if (flag % 3 == 0) {
                                    Toast.makeText(getApplicationContext(), "Thank you For Your Valuable Feedback", Toast.LENGTH_SHORT).show();
                                    Log.d("Not Rate", String.valueOf(totalRatings <3));

                                    startActivity(new Intent(getApplicationContext(), CALVOFEN_Start_Activity.class));
                                    finish();
                                    editor.putInt("rate",flag+1);
                                    editor.apply();
                                    editor.commit();
                                } else {
                                    editor.putInt("rate",flag+1);
                                    editor.apply();
                                    editor.commit();
                                    startActivity(new Intent(getApplicationContext(), CALVOFEN_Start_Activity.class));
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(getApplicationContext(), CALVOFEN_Start_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }  catch (Exception e) {

                        }
                    }else if(totalRatings>3){
                        // With "yes" true, every later back press skips the dialog. The "rate"
                        // value of 1 is only read again while "yes" is false.
                        editor.putBoolean("yes", true);
                        editor.putInt("rate",1);
                        editor.apply();
                        editor.commit();
                        pwindow.dismiss();
                        try {
                            // The market: scheme targets the store app. If no activity handles it,
                            // startActivity throws ActivityNotFoundException and the catch retries
                            // with the web listing URL. This branch dismisses the dialog without
                            // finishing the activity, so the activity is still there when the user
                            // returns.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        }
                    }else {

                        editor.putBoolean("yes", true);
                        editor.putInt("rate",1);
                        editor.apply();
                        editor.commit();
                        pwindow.dismiss();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        }
                    }

                }else {
                    // Without a star tap, submit only shows this toast and leaves the dialog open.
                    Toast.makeText(getApplicationContext(), "Please give stars and then click on Submit..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Cancel stores nothing. onBackPressed already advanced the counter, so the dialog returns
        // on the third back press from here.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwindow.dismiss();
                startActivity(new Intent(CALVOFEN_Share_Delete_Activity.this,CALVOFEN_Start_Activity.class));
                finish();
            }
        });
        pwindow.show();

    }

    /**
     * Paints stars 0 through star as pressed and the rest as unpressed, and stores star in
     * totalRatings. For example, star 2 presses indices 0, 1 and 2 and clears 3 and 4, and submit
     * then treats it as under 3, a low rating.
     */
    public void updateRatings(int star){
        totalRatings=star;
        for(int i=0;i<ratingStars.size();i++){
            if(i<=star){
                ratingStars.get(i).setImageResource( R.drawable.press_star);
            }
            else{
                ratingStars.get(i).setImageResource( R.drawable.unpressed_star);
            }
        }
    }

}
