/*
 * Runs the photo editing screen, where a cut-out image sits over a background and the user can
 * change the background, frames, filters, effect overlays, stickers and text stickers, and can set
 * brightness, set saturation, rotate and flip. The static CALVOFEN_Utils.mBitmap is the base
 * image: the sliders and ForImageFilters build editedBitmap from it, and rotations and flips
 * change both bitmaps so they keep the same orientation. Every background source (blur, asset
 * image or gallery image) stores its bitmap in bgBitmap and starts ForBackGroundFilter, which
 * applies filter 0 and shows the result in bg_view. onCreate calls init before Resize, because
 * Resize reads the screen size that init stores and uses the views that init finds. The done
 * button captures savelay into a bitmap and saves it. It then waits briefly, shows the
 * interstitial ad if one has loaded, and opens the share screen.
 */
package calvofen.bkm.autocutpastephoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_Background_Adapter;
import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_Effects_Adapter;
import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_Filter_Adapter;
import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_Frame_Adapter;
import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_Stickers_Adapter;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_ImageBlurMaker;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_MultiTouchListener;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Bg_interface;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Sticker_interface;
import calvofen.bkm.autocutpastephoto.sticker.CALVOFEN_StickerView;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Implements the sticker and background callback interfaces because loadRecyclers passes this
 * activity to the background and sticker adapters, which call onBgClick and onStickerClick when an
 * item is tapped.
 */
public class CALVOFEN_Image_Editing_Activity extends AppCompatActivity implements CALVOFEN_Sticker_interface, CALVOFEN_Bg_interface {
   ImageView sticker_btn, text_btn, backgrounds, back;
    /**
     * Index of the chosen background. BackGroundSetter sets it to 0, the background click handlers
     * set it to the tapped position, and a confirmed color in OpenColorDialog sets it to 2.
     */
    int bg_pos;
    RecyclerView bg_list, frame_list, filter_list, effect_list, sticker_list;
    /**
     * These lists hold bare asset file names. Each click handler adds the folder prefix before
     * loading, so a maintainer who renames an asset folder must change both loadRecyclers and the
     * matching handler.
     */
    ArrayList<String> bg_images_array = new ArrayList<>(), effects = new ArrayList<>(), frames_array = new ArrayList<>();
    ArrayList<String> stickers_array = new ArrayList<>();
    /**
     * Sticker views in the order they were added. onTop moves a sticker to the end and
     * onDeleteClick removes it, so the last entry is the one most recently brought to the top.
     */
    ArrayList<View> mViews=new ArrayList<>();

    ImageView frame_btn, filter_btn, effect_btn, done, iv_none_frame, iv_color,
            brightness_btn, saturation_btn, rotate_l_btn, rotate_r_btn, flip_v_btn, flip_h_btn,
            img_effect, iv_none_effect, iv_gallery, iv_blur, img_frame;
    CALVOFEN_Effects_Adapter effect_adapter;
    RelativeLayout savelay;
    CALVOFEN_Background_Adapter bg_adapter;
    CALVOFEN_Frame_Adapter frame_adapter;
    CALVOFEN_Filter_Adapter filter_adapter;
    CALVOFEN_Stickers_Adapter sticker_adapter;
    LinearLayout sticker_lay,bright_lay, sat_lay, filter_lay, btn_lay, lay_header, lay_bg_option, lay_bottom_bg;
    RelativeLayout lay_list, lay_img;
    ImageLoader imageLoader;
    FrameLayout frame;
    View line;
    /**
     * Index into CALVOFEN_Start_Activity.filters of the last filter tapped. OnFilterRecyClick
     * stores it and also passes it to ForImageFilters.
     */
    public int filter_pos;
    Dialog text_dialog;
    /**
     * One progress dialog is shared by both background tasks and the done button. Because it is
     * not cancelable, the user cannot start another action while a filter is being computed.
     */
    public ProgressDialog progress;
    PhotoView bg_view;
    ImageView img;
    /**
     * Brightness offset and contrast passed to enhanceImage. bri follows the brightness slider
     * from -150 to 150, and con keeps its starting value 1 in this class.
     */
    float bri = 0, con = 1;
    Context mContext;
    SeekBar seek_bright, seek_sat;
    /**
     * editedBitmap is whatever img currently shows. blurredBitmap is built once in init from
     * mOriginalBitmap and is reused each time the blur background is chosen, so the blur is not
     * recomputed.
     */
    Bitmap editedBitmap, blurredBitmap;
    /**
     * Last color confirmed in the color dialog, starting at red. OpenColorDialog presets the
     * picker and its bars with it, so the dialog reopens on the previous choice.
     */
    int pick_color = Color.RED;
    /**
     * The sticker currently in edit, or null.
     */
    public CALVOFEN_StickerView mCurrentView;

    InterstitialAd interstitialAd;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (GET_IMG) apart from a
     * finished text sticker (TEXT_STICKER).
     */
    private static final int GET_IMG = 10;
    private static final int TEXT_STICKER = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so the no-title
        // request and the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_image_editing);
        // mContext must be set before init, which uses it to build the progress dialog, the
        // blurred bitmap and the list adapters.
        this.mContext = this;
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The image loader is configured after init. The gallery, background, frame and effect
        // handlers that load through it run only on later taps.
        initImageLoader();
        clicks();
        // Resize runs after init because it changes the layout params of the views that init looks
        // up.
        Resize();
        // Position 0 makes the blurred original the starting background, and it depends on
        // blurredBitmap having been built in init.
        BackGroundSetter(0);
        // The interstitial starts loading now so that it may be ready when done is tapped; the
        // done handler checks isLoaded and skips the ad if it is not.
        loadInterstitial();
    }

    /**
     * Stores the screen size, finds every view, prepares the progress dialog and the blurred
     * background, and then builds the lists and sliders. loadRecyclers and ApplySeekBar run last
     * because they use the views found above.
     */
    private void init() {
        // These must be set before Resize, which reads CALVOFEN_Utils.width for savelay.
        CALVOFEN_Utils.width = getResources().getDisplayMetrics().widthPixels;
        CALVOFEN_Utils.height =  getResources().getDisplayMetrics().heightPixels;
        filter_lay = findViewById(R.id.filter_lay);
        sticker_lay = findViewById(R.id.sticker_lay);
        line = findViewById(R.id.line);
        back =  findViewById(R.id.back);
        backgrounds =  findViewById(R.id.backgrounds);
        frame_btn = findViewById(R.id.frame_btn);
        filter_btn = findViewById(R.id.filter_btn);
        effect_btn = findViewById(R.id.effect_btn);
        brightness_btn = findViewById(R.id.brightness_btn);
        saturation_btn = findViewById(R.id.saturation_btn);
        rotate_l_btn = findViewById(R.id.rotate_l_btn);
        rotate_r_btn = findViewById(R.id.rotate_r_btn);
        flip_v_btn = findViewById(R.id.flip_v_btn);
        flip_h_btn = findViewById(R.id.flip_h_btn);
        sticker_btn = findViewById(R.id.sticker_btn);
        text_btn = findViewById(R.id.text_btn);
        lay_header = findViewById(R.id.lay_header);
        lay_list = findViewById(R.id.lay_list);
        lay_img = findViewById(R.id.lay_img);
        btn_lay = findViewById(R.id.btn_lay);
        bright_lay = findViewById(R.id.bright_lay);
        sat_lay = findViewById(R.id.sat_lay);
        seek_bright = findViewById(R.id.seek_bright);
        seek_sat = findViewById(R.id.seek_sat);
        bg_list = findViewById(R.id.bg_list);
        frame_list = findViewById(R.id.frame_list);
        filter_list = findViewById(R.id.filter_list);
        effect_list = findViewById(R.id.effect_list);
        sticker_list = findViewById(R.id.sticker_list);
        iv_none_frame = findViewById(R.id.iv_none_frame);
        iv_none_effect = findViewById(R.id.iv_none_effect);
        iv_color = findViewById(R.id.iv_color);
        lay_bottom_bg = findViewById(R.id.lay_bottom_bg);
        img = findViewById(R.id.img);
        img_frame = findViewById(R.id.img_frame);
        bg_view = findViewById(R.id.bg_view);
        lay_bg_option = findViewById(R.id.lay_bg_option);
        iv_blur = findViewById(R.id.iv_blur);
        iv_gallery = findViewById(R.id.iv_gallery);
        frame = findViewById(R.id.frame);
        img_effect = findViewById(R.id.img_effect);
        done = findViewById(R.id.done);
        savelay = findViewById(R.id.savelay);

        filter_pos = 0;

        progress = new ProgressDialog(mContext);
        progress.setMessage("Loading...");
        progress.setCancelable(false);

        // Built once from the untouched original. It does not change when the user later rotates
        // or flips the cut-out.
        blurredBitmap = CALVOFEN_ImageBlurMaker.blurBitmap(CALVOFEN_Utils.mOriginalBitmap, 25, mContext);
        // img starts with mBitmap, the same object that editedBitmap is set to below, so the first
        // slider move or filter replaces it with a new result.
        img.setImageBitmap(CALVOFEN_Utils.mBitmap);
        img.setOnTouchListener(new CALVOFEN_MultiTouchListener());
        // editedBitmap starts as the same bitmap object as mBitmap. Later edits assign new results
        // to editedBitmap and redraw img from it.
        editedBitmap = CALVOFEN_Utils.mBitmap;

        // Touching the background takes the current sticker out of edit mode.
        bg_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                // Returning false leaves the event unconsumed, so the PhotoView still receives it.
                return false;
            }
        });
        loadRecyclers();
        ApplySeekBar();
    }

    /**
     * Scales each bar and button from a 1080 by 1920 reference layout to the real screen. Each
     * size is multiplied before it is divided, because an integer ratio such as 150 / 1920 alone
     * would be 0.
     */
    private void Resize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height =  getResources().getDisplayMetrics().heightPixels;

        // Header height on a 720 by 1280 screen: 1280 * 150 / 1920 = 100 px. The value is reused
        // below as the height of the tab buttons.
        int setHeight = height * 150 / 1920;
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, setHeight);
        lay_header.setLayoutParams(headerParams);

        // Back and done share one square LayoutParams. On a 720-wide screen the side is 720 * 90 /
        // 1080 = 60 px.
        int logoSize = width * 90 / 1080;
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoSize, logoSize);
        back.setLayoutParams(logoParams);
        done.setLayoutParams(logoParams);

        RelativeLayout.LayoutParams params;
        // Thin divider above the bottom bar. On a 1280-high screen, 1280 * 4 / 1920 = 2.67 is cut
        // by integer division to 2 px.
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 4 / 1920);
        params.addRule(RelativeLayout.ABOVE, R.id.lay_bottom_bg);
        line.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height * 160 / 1920);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lay_bottom_bg.setLayoutParams(params);

        // The image area takes 1080/1920 of the screen height with a top margin of 95/1920. On a
        // 1920-high screen that is 1080 px placed 95 px below the top.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 1080 / 1920);
        params1.setMargins(0, height * 95 / 1920, 0, 0);
        lay_img.setLayoutParams(params1);

        LinearLayout.LayoutParams noneParams = new LinearLayout.LayoutParams(CALVOFEN_Utils.w(168), CALVOFEN_Utils.h(154));
        iv_none_frame.setLayoutParams(noneParams);
        iv_none_effect.setLayoutParams(noneParams);


        // This square holds everything that the done button captures. It relies on
        // CALVOFEN_Utils.width, which init sets first.
        params = new RelativeLayout.LayoutParams(CALVOFEN_Utils.width, CALVOFEN_Utils.width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        savelay.setLayoutParams(params);

        // Tab buttons are 216/1080 of the width, so five of them fill the width, and they use
        // setHeight, which at this point still holds the header height.
        logoSize = width * 216 / 1080;
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(logoSize, setHeight);
        backgrounds.setLayoutParams(btnParams);
        frame_btn.setLayoutParams(btnParams);
        filter_btn.setLayoutParams(btnParams);
        effect_btn.setLayoutParams(btnParams);
        sticker_btn.setLayoutParams(btnParams);
        text_btn.setLayoutParams(btnParams);
        brightness_btn.setLayoutParams(btnParams);
        saturation_btn.setLayoutParams(btnParams);
        rotate_l_btn.setLayoutParams(btnParams);
        rotate_r_btn.setLayoutParams(btnParams);
        flip_v_btn.setLayoutParams(btnParams);
        flip_h_btn.setLayoutParams(btnParams);

        logoSize = width * 266 / 1080;
        // setHeight is reassigned here, and again below. Every line after this point uses the
        // 110/1920 height, not the header height.
        setHeight = height * 110 / 1920;
        iv_blur.setLayoutParams(new LinearLayout.LayoutParams(logoSize, setHeight));
        LinearLayout.LayoutParams params2;
        params2 = new LinearLayout.LayoutParams(logoSize, setHeight);
        params2.setMargins(width * 60 / 1080, 0, 0, 0);
        iv_gallery.setLayoutParams(params2);


        // From here setHeight is 154/1920 of the height. The color button, the list bar and the
        // filter and sticker panels share this height.
        setHeight = height * 154 / 1920;
        iv_color.setLayoutParams(new LinearLayout.LayoutParams(width * 168 / 1080, setHeight));


        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, setHeight);
        params.addRule(RelativeLayout.ABOVE, R.id.lay_bottom_bg);
        lay_list.setLayoutParams(params);

        // filter_lay and sticker_lay share one LayoutParams object, so a change to it applies to
        // both panels.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, setHeight);
        params.setMargins(0, 0, 0, height * 10 / 1920);
        filter_lay.setLayoutParams(params);
        sticker_lay.setLayoutParams(params);

        // The brightness and saturation panels share one params object, aligned to the parent
        // bottom with a 15/1920 bottom margin.
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 110 / 1920);
        params.setMargins(0, 0, 0, height * 15 / 1920);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bright_lay.setLayoutParams(params);

        sat_lay.setLayoutParams(params);
    }

    /**
     * Wires every button. Each tab handler sets its own pressed icon, resets the other tab icons,
     * shows its own panel and hides the rest. The blur, gallery, color and "none" buttons change
     * the background or clear an overlay.
     */
    private void clicks() {

        iv_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected value of -1 highlights no background in the list, because the blur is
                // not one of its items.
                bg_adapter.selected = -1;
                bg_adapter.notifyDataSetChanged();
                bg_view.setBackgroundColor(Color.TRANSPARENT);

                // The plain blur is shown at once. ForBackGroundFilter then replaces it with the
                // filter 0 version when that finishes.
                bg_view.setImageBitmap(blurredBitmap);
                bgBitmap=blurredBitmap;
                new ForBackGroundFilter().execute();
            }
        });

        // Opens the system picker for images in external storage. onActivityResult handles the
        // result under GET_IMG.
        iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GET_IMG);
            }
        });

        // Shows the background options, the color button and the background list, and hides every
        // other panel.
        backgrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgrounds.setImageResource(R.drawable.backgroundpress_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);

                lay_bg_option.setVisibility(View.VISIBLE);
                iv_color.setVisibility(View.VISIBLE);
                bg_list.setVisibility(View.VISIBLE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);
                frame_list.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                filter_lay.setVisibility(View.GONE);
                bright_lay.setVisibility(View.GONE);
                sat_lay.setVisibility(View.GONE);
                sticker_lay.setVisibility(View.GONE);


            }

        });

        // Clears the list highlight before the dialog opens, because a solid color is not a list
        // item.
        iv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bg_adapter.selected = -1;
                bg_adapter.notifyDataSetChanged();
                OpenColorDialog();
            }
        });

        // Shows the "none" frame button and the frame list, and hides the background, effect,
        // filter, slider and sticker panels.
        frame_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame_btn.setImageResource(R.drawable.framepress_button);
                backgrounds.setImageResource(R.drawable.background_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                iv_none_frame.setVisibility(View.VISIBLE);
                frame_list.setVisibility(View.VISIBLE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);
                bg_list.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                filter_lay.setVisibility(View.GONE);
                bright_lay.setVisibility(View.GONE);
                sat_lay.setVisibility(View.GONE);
                sticker_lay.setVisibility(View.GONE);

            }

        });

        // Removes the frame overlay and clears the list highlight. The cut-out and the background
        // stay as they are.
        iv_none_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frame_adapter.selected = -1;
                frame_adapter.notifyDataSetChanged();
                img_frame.setImageDrawable(null);

            }
        });

        // Only filter_lay becomes visible; the filter list is taken to sit inside it, since
        // filter_list itself is never shown or hidden here.
        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_btn.setImageResource(R.drawable.filterpress_button);
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                filter_lay.setVisibility(View.VISIBLE);


                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                bg_list.setVisibility(View.GONE);
                frame_list.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                bright_lay.setVisibility(View.GONE);
                sat_lay.setVisibility(View.GONE);
                sticker_lay.setVisibility(View.GONE);



            }

        });

        // Shows the "none" effect button and the effect list, and hides every other panel.
        effect_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effect_btn.setImageResource(R.drawable.effectpress_button);
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                iv_none_effect.setVisibility(View.VISIBLE);
                effect_list.setVisibility(View.VISIBLE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                bg_list.setVisibility(View.GONE);
                frame_list.setVisibility(View.GONE);
                filter_lay.setVisibility(View.GONE);
                bright_lay.setVisibility(View.GONE);
                sat_lay.setVisibility(View.GONE);
                sticker_lay.setVisibility(View.GONE);
            }

        });

        // Clears the effect overlay drawn above the image and removes the highlight from the
        // effect list.
        iv_none_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effect_adapter.selected = -1;
                effect_adapter.notifyDataSetChanged();
                img_effect.setImageDrawable(null);

            }
        });

        // The sticker selection is cleared each time the tab opens. A tap in the list then sets it
        // again through onStickerClick.
        sticker_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_btn.setImageResource(R.drawable.stickerpress_button);
                // Setting -1 and notifying the adapter redraws the sticker list with no item
                // marked.
                sticker_adapter.selected = -1;
                sticker_adapter.notifyDataSetChanged();
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                sticker_lay.setVisibility(View.VISIBLE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);
                bg_list.setVisibility(View.GONE);
                frame_list.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                filter_lay.setVisibility(View.GONE);
                bright_lay.setVisibility(View.GONE);
                sat_lay.setVisibility(View.GONE);
            }

        });

        // Text has no panel. The handler resets the tabs, then opens a dialog for the text and
        // hands it to the text sticker screen.
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                // LayoutInvisible leaves the background option row, the color button and the
                // "none" buttons alone, so the lines after it hide them here.
                LayoutInvisible();

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);

                text_dialog = new Dialog(mContext);
                text_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                text_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog cannot be dismissed by back or an outside touch, so it closes only
                // through its cancel or done button.
                text_dialog.setCancelable(false);
                text_dialog.setContentView(R.layout.calvofen_text_popup);


                final LinearLayout layout = text_dialog.findViewById(R.id.popup);
                final ImageView cancle = text_dialog.findViewById(R.id.cancle_text);
                final ImageView done = text_dialog.findViewById(R.id.done_text);
                final EditText ed_text = text_dialog.findViewById(R.id.ed_text);
                final ImageView iv_title = text_dialog.findViewById(R.id.txt_logo);

                // Every dialog size is taken from the screen width, including the popup height. On
                // a 1080-wide screen the popup is 800 by 966 px.
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;

                int setWidth = width * 800 / 1080;
                int setHeight = width * 966 / 1080;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(setWidth, setHeight);
                layout.setLayoutParams(params);


                int setSize = width * 200 / 1080;

                int setSize2 = width * 78 / 1080;
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(setSize, setSize2);
                cancle.setLayoutParams(params2);
                done.setLayoutParams(params2);


                int setSize3 = width * 690 / 1080;
                setSize2 = width * 540 / 1080;
                params2 = new LinearLayout.LayoutParams(setSize3, setSize2);
                iv_title.setLayoutParams(params2);


                setSize3 = width * 696 / 1080;
                setSize2 = width * 94 / 1080;
                params2 = new LinearLayout.LayoutParams(setSize3, setSize2);
                ed_text.setLayoutParams(params2);

                // The dialog is shown before the button listeners are set. The listeners take
                // effect before the user can tap anything.
                text_dialog.show();

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text_dialog.dismiss();
                    }
                });

                // This done is the dialog's local button, which hides the activity's done field
                // inside this handler.
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = ed_text.getText().toString();
                        // matches("") is true only for an empty string. Text made only of spaces,
                        // such as "  ", passes and goes on to the sticker screen.
                        if (text.matches("")) {
                            Toast.makeText(mContext, "Please Enter Some Text", Toast.LENGTH_LONG).show();
                        } else {
                            text_dialog.dismiss();
                            Intent intent = new Intent(mContext, CALVOFEN_Make_Text_Sticker_Activity.class);
                            intent.putExtra("text", text);
                            // The finished sticker returns under TEXT_STICKER. onActivityResult
                            // then reads it from CALVOFEN_Utils.stickBit.
                            CALVOFEN_Image_Editing_Activity.this.startActivityForResult(intent, TEXT_STICKER);
                        }
                    }
                });
            }

        });

        // Shows the brightness slider panel and hides the others. The slider itself is wired in
        // ApplySeekBar.
        brightness_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightness_btn.setImageResource(R.drawable.brightnesspress_button);
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                bright_lay.setVisibility(View.VISIBLE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);
                bg_list.setVisibility(View.GONE);
                frame_list.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                filter_lay.setVisibility(View.GONE);
                sat_lay.setVisibility(View.GONE);
                sticker_lay.setVisibility(View.GONE);

            }

        });

        // Shows the saturation slider panel and hides the others. Its listener in ApplySeekBar
        // rebuilds the image from mBitmap.
        saturation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saturation_btn.setImageResource(R.drawable.saturationpress_button);
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                sat_lay.setVisibility(View.VISIBLE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);
                bg_list.setVisibility(View.GONE);
                frame_list.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                filter_lay.setVisibility(View.GONE);
                bright_lay.setVisibility(View.GONE);
                sticker_lay.setVisibility(View.GONE);

            }

        });

        // Resets every tab icon and hides the saturation panel and the background options before
        // rotating; no list panel is opened.
        rotate_l_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                sat_lay.setVisibility(View.GONE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);

                // Rotate both bitmaps. The sliders rebuild editedBitmap from mBitmap, so a rotation
                // applied only to editedBitmap would be lost on the next slider move.
                editedBitmap = CALVOFEN_Utils.RotateBitmap(editedBitmap, 90);
                CALVOFEN_Utils.mBitmap = CALVOFEN_Utils.RotateBitmap(CALVOFEN_Utils.mBitmap, 90);
                img.setImageBitmap(editedBitmap);
            }
        });

        // Resets the tab icons and hides the saturation panel and the background options, then
        // rotates by -90 degrees.
        rotate_r_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                sat_lay.setVisibility(View.GONE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);

                // Same pairing as the left rotation, with -90 degrees, so editedBitmap and mBitmap
                // keep the same orientation.
                editedBitmap = CALVOFEN_Utils.RotateBitmap(editedBitmap, -90);
                CALVOFEN_Utils.mBitmap = CALVOFEN_Utils.RotateBitmap(CALVOFEN_Utils.mBitmap, -90);
                img.setImageBitmap(editedBitmap);

            }
        });

        // Resets the tab icons and hides the saturation panel and the background options, then
        // flips the image top to bottom with UDBitmap.
        flip_v_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                sat_lay.setVisibility(View.GONE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);

                // Flip both editedBitmap and mBitmap, so later slider and filter results, which
                // start from mBitmap, keep the flip.
                editedBitmap = CALVOFEN_Utils.UDBitmap(editedBitmap);
                CALVOFEN_Utils.mBitmap = CALVOFEN_Utils.UDBitmap(CALVOFEN_Utils.mBitmap);
                img.setImageBitmap(editedBitmap);
            }

        });


        // Resets the tab icons and hides the saturation panel and the background options, then
        // flips the image left to right with LRBitmap.
        flip_h_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgrounds.setImageResource(R.drawable.background_button);
                frame_btn.setImageResource(R.drawable.frame_button);
                sticker_btn.setImageResource(R.drawable.sticker_button);
                effect_btn.setImageResource(R.drawable.effect_button);
                filter_btn.setImageResource(R.drawable.filter_button);
                brightness_btn.setImageResource(R.drawable.brightness_button);
                saturation_btn.setImageResource(R.drawable.saturation_button);
                sat_lay.setVisibility(View.GONE);

                lay_bg_option.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                iv_none_frame.setVisibility(View.GONE);
                iv_none_effect.setVisibility(View.GONE);

                // As with the vertical flip, both editedBitmap and mBitmap are flipped, so a later
                // slider or filter result keeps the mirror.
                editedBitmap = CALVOFEN_Utils.LRBitmap(editedBitmap);
                CALVOFEN_Utils.mBitmap = CALVOFEN_Utils.LRBitmap(CALVOFEN_Utils.mBitmap);
                img.setImageBitmap(editedBitmap);

            }

        });

        // Saves the composed picture and moves on to the share screen.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress.show();
                // The current sticker leaves edit mode before savelay is captured, so the capture
                // draws it out of edit state.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                // Disabling the button stops a second tap from saving a second file while the
                // delayed step is pending.
                done.setEnabled(false);
                // Only what lies inside savelay, the square sized in Resize, ends up in the saved
                // bitmap.
                Bitmap bitmap = CALVOFEN_Utils.getBitmapFromView(savelay);
                // The current time in milliseconds is passed as the name argument, so each save
                // gets a different value.
                CALVOFEN_helper.saveBitmap(CALVOFEN_Image_Editing_Activity.this, mContext, bitmap,String.valueOf(System.currentTimeMillis()));
                // After 1500 ms the handler either waits for the ad to close or goes straight to
                // the share screen. In both cases the progress dialog is dismissed first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            // When the ad is shown, moving to the share screen is deferred until
                            // the ad is closed.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    progress.dismiss();
                                    Intent intent = new Intent(mContext, CALVOFEN_Share_Delete_Activity.class);
                                    startActivity(intent);
                                    // finish removes this editor, so back from the share screen
                                    // does not return to it.
                                    finish();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            // With no loaded ad, the share screen opens at once.
                            progress.dismiss();
                            Intent intent = new Intent(mContext, CALVOFEN_Share_Delete_Activity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, 1500);
            }
        });

    }

    /**
     * Handles the two requests started from this screen: a gallery image for the background, and a
     * finished text sticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_IMG && resultCode == RESULT_OK) {
            // A null intent or a missing data URI means nothing was picked, and the current
            // background is kept.
            if (data != null && data.getData() != null) {
                try {
                    // The URI is turned into a file path and loaded through BuildImageLoader. Its
                    // completion listener then stores bgBitmap and runs ForBackGroundFilter.
                    BuildImageLoader(CALVOFEN_Utils.getImagePath(mContext, data.getData()), bg_view);
                    // Clears any solid color from the color dialog so that it does not show behind
                    // the new image.
                    bg_view.setBackgroundColor(Color.TRANSPARENT);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        }
        if (requestCode == TEXT_STICKER && resultCode == RESULT_OK) {
            // The sticker bitmap comes from CALVOFEN_Utils.stickBit. The result intent's data is not
            // read.
            addStickerView(CALVOFEN_Utils.stickBit);
        }
    }

    /**
     * Source bitmap for ForBackGroundFilter. The blur choice, gallery loads and asset loads each
     * set it before starting the task.
     */
    Bitmap bgBitmap;

    /**
     * Only position 0 does anything: it shows the blurred original and filters it. Any other value
     * leaves the background and the bg_pos field unchanged.
     */
    public void BackGroundSetter(int bg_pos) {
        if (bg_pos == 0) {
            bg_view.setBackgroundColor(Color.TRANSPARENT);
            bg_view.setImageBitmap(blurredBitmap);
            bgBitmap=blurredBitmap;
            // The parameter has the same name as the field, so this. is needed to store the value.
            this.bg_pos = bg_pos;
            new ForBackGroundFilter().execute();
        }
    }

    /**
     * Fills the four name lists from asset folders and attaches a horizontal adapter to each of
     * the five lists. Any exception stops the rest of the method.
     */
    @SuppressLint("WrongConstant")
    private void loadRecyclers() {
        try {
            // The background list and the effect list are both filled from the "effect" folder.
            String bgNames[] = getAssets().list("effect");
            bg_images_array.clear();
            for (String s : bgNames) {
                bg_images_array.add(s);
            }
            String frameNames[] = getAssets().list("image_frame");
            frames_array.clear();
            for (String s : frameNames) {
                frames_array.add(s);
            }
            String effectNames[] = getAssets().list("effect");
            effects.clear();
            for (String s : effectNames) {
                effects.add(s);
            }

            String stickerNames[] = getAssets().list("sticker");
            stickers_array.clear();
            for (String s : stickerNames) {
                stickers_array.add(s);
            }

            // All five lists scroll horizontally and are laid out in the order they appear.
            bg_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // The background and sticker adapters receive this activity as their callback, which
            // is how onBgClick and onStickerClick are reached.
            bg_adapter = new CALVOFEN_Background_Adapter(mContext, bg_images_array, this);
            bg_list.setAdapter(bg_adapter);

            frame_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            frame_adapter = new CALVOFEN_Frame_Adapter(mContext, frames_array);
            frame_list.setAdapter(frame_adapter);

            filter_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // The filter list shows CALVOFEN_Start_Activity.bfilters, while ForImageFilters
            // applies entries of CALVOFEN_Start_Activity.filters at the tapped position.
            filter_adapter = new CALVOFEN_Filter_Adapter(mContext, CALVOFEN_Start_Activity.bfilters);
            filter_list.setAdapter(filter_adapter);

            effect_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            effect_adapter = new CALVOFEN_Effects_Adapter(mContext, effects);
            effect_list.setAdapter(effect_adapter);

            sticker_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            sticker_adapter = new CALVOFEN_Stickers_Adapter(mContext, stickers_array, this);
            sticker_list.setAdapter(sticker_adapter);

        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Loads the named file from the "bg" asset folder into bg_view. When loading finishes, the
     * bitmap goes to bgBitmap and is filtered in the background.
     */
    public void OnBgRecyClick(int bg_pos) {
        bg_view.setBackgroundColor(Color.TRANSPARENT);
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        imageLoader.displayImage("assets://bg/" + bg_images_array.get(bg_pos), bg_view, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("Load :", "Start");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("Load :", "Fail");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // This runs when the image has finished loading, later than the bg_pos assignment
                // below, so the filter task sees the new bgBitmap.
                bgBitmap=bitmap;
                new ForBackGroundFilter().execute();
            }
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // bg_pos is stored right away, before the image has loaded.
        this.bg_pos = bg_pos;
    }

    /**
     * Frames are drawn into img_frame, a separate view, so choosing a frame leaves the cut-out and
     * the background untouched.
     */
    public void OnFrameRecyClick(int position) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        ImageLoader.getInstance().displayImage("assets://image_frame/" + frames_array.get(position), img_frame, options);
    }

    /**
     * Records the filter index and starts a background task that filters mBitmap and shows the
     * result.
     */
    public void OnFilterRecyClick(int filter_pos) {
        this.filter_pos = filter_pos;

        new ForImageFilters(filter_pos).execute();

    }

    /**
     * The "none" button is set to its plain icon, and the chosen effect is loaded into img_effect,
     * the overlay view.
     */
    public void OnEffectClick(int position) {
        iv_none_effect.setImageResource(R.drawable.none);
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        ImageLoader.getInstance().displayImage("assets://effect/" + effects.get(position), img_effect, options);
    }


    /**
     * Sets up both sliders. Their ranges are chosen so that the starting position means no change
     * from mBitmap.
     */
    private void ApplySeekBar() {

        // The range and progress are set before the listener is attached, so opening the screen
        // does not trigger a rebuild of the image.
        seek_bright.setMax(300);
        seek_bright.setProgress(150);

        seek_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 300 becomes an offset from -150 to 150. For example 200 gives 50,
                // and the starting value 150 gives 0.
                bri = progress - 150;
                // Each move rebuilds editedBitmap from mBitmap, so moving this slider replaces any
                // saturation result shown before.
                editedBitmap = CALVOFEN_Utils.enhanceImage(CALVOFEN_Utils.mBitmap, con, bri);
                img.setImageBitmap(editedBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // A range of 0 to 200 that starts at 100 puts the starting point at the middle of the
        // slider.
        seek_sat.setMax(200);
        seek_sat.setProgress(100);

        seek_sat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is divided by 100, so 0 gives 0.0, 100 gives 1.0 and 200 gives 2.0.
                // Like the brightness slider, it rebuilds from mBitmap, so the latest slider move
                // replaces the other slider's result.
                float sat = i / 100f;
                editedBitmap = CALVOFEN_Utils.updateSat(CALVOFEN_Utils.mBitmap, sat);
                img.setImageBitmap(editedBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }


    /**
     * Loads a file path into the given view through the shared image loader. It is used for
     * gallery backgrounds, and its completion listener feeds ForBackGroundFilter.
     */
    public void BuildImageLoader(String path, ImageView iv) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        imageLoader.displayImage("file:///" + path, iv, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("Load :", "Start");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("Load :", "Fail");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The loaded bitmap becomes the background source and is run through filter 0,
                // replacing what the loader put in the view.
                bgBitmap=bitmap;
                new ForBackGroundFilter().execute();
            }
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });


    }


    /**
     * Opens a color picker dialog. OK sets bg_view to a solid color and stores it in pick_color,
     * while cancel changes nothing.
     */
    public void OpenColorDialog() {
        // Create custom dialog object
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.calvofen_pop_color);
        // The dialog parts are sized with CALVOFEN_Utils.w.
        View lMain = dialog.findViewById(R.id.mainLay);
        LinearLayout.LayoutParams mainlayout = new LinearLayout.LayoutParams(CALVOFEN_Utils.w(798), CALVOFEN_Utils.w(808));
        lMain.setLayoutParams(mainlayout);
        ImageView cancle =  dialog.findViewById(R.id.cancel);
        ImageView ok = dialog.findViewById(R.id.ok);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CALVOFEN_Utils.w(200), CALVOFEN_Utils.w(78));
        cancle.setLayoutParams(params);
        ok.setLayoutParams(params);

        final ColorPicker picker =  dialog.findViewById(R.id.picker);


        SVBar svBar = dialog.findViewById(R.id.svbar);
        OpacityBar opacityBar = dialog.findViewById(R.id.opacitybar);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(CALVOFEN_Utils.w(490), CALVOFEN_Utils.w(490));
        params2.gravity = Gravity.CENTER;
        picker.setLayoutParams(params2);

        // The saturation/value bar and the opacity bar must be attached to the picker for them to
        // change the color it reports.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);

        // The old center color shows the previous choice beside the new one, so the user can
        // compare them.
        picker.setOldCenterColor(pick_color);
        picker.setColor(pick_color);

        svBar.setColor(pick_color);
        opacityBar.setColor(pick_color);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_color = picker.getColor();
                // The color is written as 8 hex digits, alpha first, and parsed back. Opaque red
                // 0xFFFF0000 gives "#FFFF0000".
                String color = String.format("#%08X", (0xFFFFFFFF & picker.getColor()));
                // The image is cleared so that the solid background color is what shows in
                // bg_view.
                bg_view.setImageDrawable(null);
                bg_view.setBackgroundColor(Color.parseColor(color));

                // bgBitmap is left as it was, so a later ForBackGroundFilter run would still use
                // the last image background.
                bg_pos = 2;
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Decodes the tapped sticker from the "sticker" asset folder, adds it to the canvas and marks
     * it in the list. Any failure while opening or decoding skips the add.
     */
    @Override
    public void onStickerClick(int position) {
        try {
            sticker_adapter.selected = position;
            // The asset stream is closed right after decoding, because the bitmap no longer needs
            // it.
            InputStream in = getAssets().open("sticker/" + stickers_array.get(position));
            Bitmap bit = BitmapFactory.decodeStream(in);
            in.close();
            // Each tap adds a new sticker, even when the same item is tapped twice.
            addStickerView(bit);
            sticker_adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.toString();
        }
    }
    /**
     * Called by the background adapter. It marks the tapped item and loads its image, then the
     * completion listener sets bgBitmap and starts the filter task.
     */
    @Override
    public void onBgClick(int position) {
        bg_view.setBackgroundColor(Color.TRANSPARENT);

        bg_adapter.selected=position;
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        // This handler loads from the "effect" folder, the same folder that loadRecyclers read the
        // names from.
        imageLoader.displayImage("assets://effect/" + bg_images_array.get(position), bg_view, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("Load :", "Start");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("Load :", "Fail");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                bgBitmap=bitmap;
                new ForBackGroundFilter().execute();
            }
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // The position is stored and the list redrawn at once, so the highlight moves before the
        // image has loaded.
        bg_pos = position;
        bg_adapter.notifyDataSetChanged();
    }

    /**
     * Sets up the shared image loader singleton used by every load on this screen, including the
     * frame and effect loads made through ImageLoader.getInstance().
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // By default, images are cached in memory and on disk, and the target view is cleared
        // before each new load starts.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisc(true).resetViewBeforeLoading(true)
                        .build())
                .build();
       imageLoader.init(config);
    }

    /**
     * Adds a sticker view that fills the frame and makes it the one in edit. Its listener keeps
     * mViews and mCurrentView up to date on delete, edit and bring-to-top.
     */
    private void addStickerView(Bitmap bitmap) {
        try {
            final CALVOFEN_StickerView stickerView = new CALVOFEN_StickerView(this);
            stickerView.SetStickBitmap(bitmap);
            // The listener holds on to stickerView, so a delete removes exactly this sticker from
            // both the list and the frame.
            stickerView.setOperationListener(new CALVOFEN_StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    mViews.remove(stickerView);
                    frame.removeView(stickerView);
                }

                // Moves edit mode from the current sticker to the one that reported the edit.
                @Override
                public void onEdit(CALVOFEN_StickerView stickerView1) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView1;
                    mCurrentView.setInEdit(true);
                }

                // A sticker already at the end of mViews is left alone. Otherwise it is taken out
                // and appended.
                @Override
                public void onTop(CALVOFEN_StickerView stickerView1) {
                    int position = mViews.indexOf(stickerView1);
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    // After the removal the list is one shorter, so adding at size() puts the
                    // sticker last. For example, with four stickers, moving index 1 leaves three
                    // and then adds it at index 3.
                    View stick = mViews.remove(position);
                    mViews.add(mViews.size(), stick);
                }
            });
            // The sticker fills the whole frame, so its own view handles every touch within that
            // area.
            frame.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mViews.add(stickerView);
            // The new sticker takes over edit mode from the previous one.
            setCurrentEdit(stickerView);
        }catch (Exception e){
            Log.e("SSS",e.toString());
        }
    }

    /**
     * Keeps at most one sticker in edit mode. The previous one is switched off before the new one
     * is switched on.
     */
    private void setCurrentEdit(CALVOFEN_StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Resets every tab icon to its plain form and hides the list and slider panels. The background
     * option row, the color button and the "none" buttons are left for callers to hide.
     */
    public void LayoutInvisible(){
        backgrounds.setImageResource(R.drawable.background_button);
        frame_btn.setImageResource(R.drawable.frame_button);
        sticker_btn.setImageResource(R.drawable.sticker_button);
        effect_btn.setImageResource(R.drawable.effect_button);
        filter_btn.setImageResource(R.drawable.filter_button);
        brightness_btn.setImageResource(R.drawable.brightness_button);
        saturation_btn.setImageResource(R.drawable.saturation_button);
        bg_list.setVisibility(View.GONE);
        frame_list.setVisibility(View.GONE);
        filter_lay.setVisibility(View.GONE);
        effect_list.setVisibility(View.GONE);
        bright_lay.setVisibility(View.GONE);
        sat_lay.setVisibility(View.GONE);
        sticker_lay.setVisibility(View.GONE);
    }

    /**
     * Back closes the screen only when btn_lay is visible. Otherwise it shows btn_lay, closes the
     * open panels and stays on the screen.
     */
    @Override
    public void onBackPressed() {

        if (btn_lay.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            btn_lay.setVisibility(View.VISIBLE);
            LayoutInvisible();
        }

    }

    /**
     * Applies filter number pos to mBitmap on a worker thread. The progress dialog is shown before
     * the work starts and dismissed when the result is displayed on the UI thread.
     */
    private class ForImageFilters extends AsyncTask<Void, String, String> {
        Bitmap filtered;
        int pos;

        private ForImageFilters(int pos) {
            this.pos = pos;
        }

        @Override
        public void onPreExecute() {
            // onPreExecute runs on the UI thread, so the dialog shows before any filtering starts.
            progress.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            // Every filter starts again from CALVOFEN_Utils.mBitmap, not from editedBitmap. A
            // brightness or saturation change on screen is therefore not carried into the filtered
            // image, but rotations and flips are, because those are also applied to mBitmap.
            filtered = CALVOFEN_Start_Activity.getBitmapWithFilterApplied(mContext, CALVOFEN_Utils.mBitmap, CALVOFEN_Start_Activity.filters.get(pos));
            return null;
        }

        /**
         * On the UI thread the filtered bitmap becomes editedBitmap, so later rotations and flips
         * start from the filtered image.
         */
        @Override
        public void onPostExecute(String result) {
            progress.dismiss();
            editedBitmap = filtered;
            img.setImageBitmap(filtered);
            super.onPostExecute(result);
        }
    }

    /**
     * Runs the current bgBitmap through filter 0 on a worker thread and shows the result,
     * center-cropped, in bg_view.
     */
    private class ForBackGroundFilter extends AsyncTask<Void, String, String> {
        Bitmap filtered;

        @Override
        public void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            // The filter index is always 0, so every background goes through the same filter
            // whatever the user picked in the filter list.
            filtered = CALVOFEN_Start_Activity.getBitmapWithFilterApplied(mContext, bgBitmap, CALVOFEN_Start_Activity.filters.get(0));
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            progress.dismiss();
            bg_view.setImageBitmap(filtered);
            // Center crop fills bg_view in both directions and crops whatever does not fit.
            bg_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            super.onPostExecute(result);
        }
    }

    /**
     * Creates the interstitial and starts loading it. The done handler shows it only if isLoaded
     * is true by then.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        // The ad unit id is read from CALVOFEN_Splashing_Activity.fullscreen. The request is built
        // by ConsentSDK.
        interstitialAd.setAdUnitId(CALVOFEN_Splashing_Activity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
