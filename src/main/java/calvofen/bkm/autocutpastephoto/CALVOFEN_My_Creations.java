/*
 * Shows the user's saved work on two swipeable pages, auto-cut results and collages, in a
 * full-screen, screen-on window with an adaptive banner ad. onCreate sets up the window and
 * banner. init then finds the views, attaches the pager adapter and wires the listeners, and
 * resize scales everything from a 1080 by 1920 reference layout. The current page and the pressed
 * or plain images of the two tab buttons are kept in step by the button clicks and by the
 * page-change listener. Both the on-screen back button and the system back key open the start
 * activity and finish this one.
 */
package calvofen.bkm.autocutpastephoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import calvofen.bkm.autocutpastephoto.Fragments.CALVOFEN_Auto_Cut_Fragment;
import calvofen.bkm.autocutpastephoto.Fragments.CALVOFEN_Collage_Fragment;

import java.util.ArrayList;
import java.util.List;

public class CALVOFEN_My_Creations extends AppCompatActivity {
    LinearLayout box,top_bar;
    ImageView back,Auto_btn,Collage_btn;
    ViewPager viewPager;
    FrameLayout adContainerView;
    private AdView adView;
    CALVOFEN_Auto_Cut_Fragment auto_cut_fragment;
    CALVOFEN_Collage_Fragment collage_fragment;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework requires requestWindowFeature to come before setContentView. The two flags
        // hide the status bar and keep the display awake while this window shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_my_creations);
        loadAdaptiveBanner();
        CALVOFEN_AppOpenManager.needToShow = true;
        mContext = this;
        // resize reads the view fields that init assigns, so swapping these two calls would hit
        // null views.
        init();
        resize();
    }

    /**
     * Multiplying before dividing keeps integer precision: on any screen narrower than 1080
     * pixels, width/1080 alone would be 0. For example, on a 720 by 1280 screen the back button
     * becomes 720*90/1080 = 60 pixels square, and the top bar becomes 1280*150/1920 = 100 pixels
     * tall.
     */
    private void resize() {
        int width= getResources().getDisplayMetrics().widthPixels;
        int height= getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height*150/1920);
        top_bar.setLayoutParams(params3);

        LinearLayout.LayoutParams params4=new LinearLayout.LayoutParams(width*90/1080,width*90/1080);
        back.setLayoutParams(params4);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(width*900/1080, height*158/1920);
        params5.gravity= Gravity.CENTER_HORIZONTAL;
        params5.setMargins(0,height*80/1920,0,0);
        box.setLayoutParams(params5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width*428/1080, height*120/1920);

        Auto_btn.setLayoutParams(params);
        Collage_btn.setLayoutParams(params);
    }

    private void init() {
        box=findViewById(R.id.box);
        top_bar=findViewById(R.id.top_bar);

        back=findViewById(R.id.back);
        Auto_btn=findViewById(R.id.Auto_btn);
        Collage_btn=findViewById(R.id.Collage_btn);


        viewPager=findViewById(R.id.viewPager);
        // Both fragments must already be in the adapter for the page indexes 0 and 1 used by the
        // listeners below to exist.
        addTabs(viewPager);

    Auto_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(0);
            Auto_btn.setImageResource(R.drawable.autocutpress_button);
            Collage_btn.setImageResource(R.drawable.collage_c_button);
        }
    });

    Collage_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(1);
            Auto_btn.setImageResource(R.drawable.autocut_button);
            Collage_btn.setImageResource(R.drawable.collage_c_press_button);
        }
    });

        // Swipes reach only this listener, so it is what updates the tab images after a swipe. A
        // position other than 0 or 1 leaves the images as they were.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                int pos=viewPager.getCurrentItem();
                if (pos==0){
                    Auto_btn.setImageResource(R.drawable.autocutpress_button);
                    Collage_btn.setImageResource(R.drawable.collage_c_button);
                }else if (pos==1){
                    Auto_btn.setImageResource(R.drawable.autocut_button);
                    Collage_btn.setImageResource(R.drawable.collage_c_press_button);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Page order follows addFrag order, so the auto-cut fragment is page 0 and the collage
     * fragment is page 1. The tab handlers and the page listener depend on these indexes.
     */
    private void addTabs(ViewPager viewPager) {
        ViewPagerAdapter adapter=  new ViewPagerAdapter(getSupportFragmentManager());
        auto_cut_fragment=new CALVOFEN_Auto_Cut_Fragment();
        collage_fragment=new CALVOFEN_Collage_Fragment();

        adapter.addFrag(auto_cut_fragment,"auto_cut_fragment");
        adapter.addFrag(collage_fragment,"collage_fragment");
        viewPager.setAdapter(adapter);
    }

    /**
     * Instead of returning to whichever screen opened this one, back starts the start activity and
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(mContext,CALVOFEN_Start_Activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * addFrag appends to two parallel lists together, so one index picks both a page's fragment
     * and its title. getItem and getPageTitle throw IndexOutOfBoundsException for a position at or
     * past the count.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * The AdView is built in code with the banner unit id held statically by the splash activity.
     * It is added to the container before its size is set and its request is loaded.
     */
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(CALVOFEN_Splashing_Activity.banner);
        adContainerView.addView(adView);
        // The request passed to loadAd comes from ConsentSDK.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * Divides the screen width in pixels by density to get the dp width that the anchored adaptive
     * size expects. For example, 1080 pixels at density 2.625 gives (int) 411.43 = 411; the cast
     * truncates, so the width never rounds up past the screen.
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


}
