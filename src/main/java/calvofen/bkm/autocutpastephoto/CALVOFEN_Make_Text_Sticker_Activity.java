/*
 * Builds a text sticker: the user styles a preview text view, and the preview is then drawn into a
 * bitmap. onCreate runs init (looks up views, reads the "text" extra, lists texture assets), then
 * Resize (scales views against a 1080x1920 reference), then clicks (wires the toolbar), then
 * starts loading an interstitial ad. The edit, color and font tools each open their own dialog,
 * and the size and texture tools switch between two panels that share the bottom area. Texture
 * taps come back through onShaderClick from the shader adapter, which onResume recreates. Static
 * selection indices on the two adapters track the highlighted font and texture between dialogs.
 */
package calvofen.bkm.autocutpastephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.jivimberg.library.AutoResizeTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_Custom_Font_Adapter;
import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_Shader_Adapter;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_GradientManager;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_ShaderInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screen for building a text sticker: the user edits the text, color, font, texture and size of a
 * preview, which is then rendered to a bitmap handed back through CALVOFEN_Utils.stickBit with
 * RESULT_OK.
 */
public class CALVOFEN_Make_Text_Sticker_Activity extends AppCompatActivity implements CALVOFEN_ShaderInterface {

    /**
     * Set to the activity itself in onCreate and used as the context for dialogs, adapters, toasts
     * and asset access.
     */
    Context mContext;
    LinearLayout btm, header_bg, text_bg;
    EditText ed_text;
    /**
     * The edit-text dialog declares local variables with the same names as done_text, cancle_text
     * and ed_text for its own views, so those locals are what it works with.
     */
    ImageView done_text, cancle_text, edit_img, select_font, tv_color, size, textture, none, back, done_save;
    LinearLayout popup;
    Dialog text_dialog, textStyle_dialog;
    AutoResizeTextView preview_textview;
    RecyclerView shader_recycler;
    CALVOFEN_Shader_Adapter shaderAdapter;
    /**
     * File names under the "textture" asset folder; onShaderClick indexes this array with the
     * position the shader adapter reports.
     */
    String shader_img[];
    Bitmap texture_bitmap;
    Shader shader;
    LinearLayout btm_bar, shad_lay;
    /**
     * pick_color seeds the color picker each time it opens, colour keeps the last confirmed text
     * color, and t_width/t_height come from the posted runnable in init.
     */
    int pick_color = Color.RED, colour, t_height, t_width;
    SeekBar size_seekbar;
    RelativeLayout btm_bg;
    Typeface typeface;

    CALVOFEN_GradientManager mGradientManager;

    /**
     * Created and loaded in loadInterstitial; the done button checks isLoaded to decide whether to
     * show the ad before rendering.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.calvofen_activity_make_text_sticker);
        mContext = this;

        // The order matters: init fills the view fields, and Resize and clicks dereference them,
        // so running either before init would hit null views.
        init();
        Resize();
        clicks();
        loadInterstitial();
    }

    /**
     * Each size is the design value scaled to the screen: for a 720x1280 screen the text area is
     * 720*953/1080 = 635 wide and 1280*1153/1920 = 768 high, and integer division drops the
     * fraction.
     */
    private void Resize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 150 / 1920);
        header_bg.setLayoutParams(headerParams);

        LinearLayout.LayoutParams laypara = new LinearLayout.LayoutParams(width * 953 / 1080, height * 1153 / 1920);
        text_bg.setLayoutParams(laypara);

        // The back and done icons use the width for both sides, so they stay square on any screen
        // shape.
        LinearLayout.LayoutParams iconPara = new LinearLayout.LayoutParams(width * 90 / 1080, width * 90 / 1080);
        back.setLayoutParams(iconPara);
        done_save.setLayoutParams(iconPara);

        LinearLayout.LayoutParams layout_iconPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 165 / 1920);
        btm.setLayoutParams(layout_iconPara);

        // The five toolbar icons take their width from the screen width and their height from the
        // screen height, so their aspect ratio follows the screen's.
        LinearLayout.LayoutParams iconPara1 = new LinearLayout.LayoutParams(width * 182 / 1080, height * 90 / 1920);
        edit_img.setLayoutParams(iconPara1);
        tv_color.setLayoutParams(iconPara1);
        select_font.setLayoutParams(iconPara1);
        size.setLayoutParams(iconPara1);
        textture.setLayoutParams(iconPara1);

        // btm_bar (seek bar) and shad_lay (texture strip) are both aligned to the parent's bottom
        // and sit in the same area; the size and texture buttons show one and hide the other.
        RelativeLayout.LayoutParams param110height = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height * 110 / 1920);
        param110height.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param110height.setMargins(0, 0, 0, height * 15 / 1920 );
        btm_bar.setLayoutParams(param110height);

        RelativeLayout.LayoutParams param154height = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height * 154 / 1920);
        param154height.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param154height.setMargins(0, 0, 0, height * 10 / 1920 );
        shad_lay.setLayoutParams(param154height);

        LinearLayout.LayoutParams noneParam = new LinearLayout.LayoutParams(width * 168 / 1080, height * 154 / 1920);
        none.setLayoutParams(noneParam);

    }

    private void init() {
        none = findViewById(R.id.ic_none);
        shad_lay = findViewById(R.id.shad_lay);
        btm_bar = findViewById(R.id.btm_bar);
        tv_color = findViewById(R.id.color);
        select_font = findViewById(R.id.select_font);
        preview_textview = findViewById(R.id.preview_textview);
        done_save = findViewById(R.id.done_save);
        shader_recycler = findViewById(R.id.shader_recycler);
        header_bg = findViewById(R.id.header_bg);
        text_bg = findViewById(R.id.text_bg);
        btm = findViewById(R.id.btm);
        btm_bg = findViewById(R.id.btm_bg);
        back = findViewById(R.id.back);
        edit_img = findViewById(R.id.edit_img);
        size = findViewById(R.id.size);
        textture = findViewById(R.id.textture);
        size_seekbar = findViewById(R.id.size_seekbar);

        // Black is the starting text color until a color is confirmed in the color dialog.
        colour = Color.BLACK;

        // These indices are static, so they would otherwise keep the highlight from an earlier
        // visit to this screen; -1 means nothing is highlighted.
        CALVOFEN_Shader_Adapter.border = -1;
        CALVOFEN_Custom_Font_Adapter.bord = -1;

        // Neither bottom panel is shown until the size or texture button is pressed.
        shad_lay.setVisibility(View.INVISIBLE);
        btm_bar.setVisibility(View.INVISIBLE);

        String text = getIntent().getStringExtra("text");
        preview_textview.setText(text);

        // If listing the asset folder throws, the exception is only printed and shader_img stays
        // null.
        try {
            shader_img = getAssets().list("textture");
        } catch (Exception e) {
            e.printStackTrace();
        }

        shader_recycler.setHasFixedSize(true);
        shader_recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // The size range depends on the laid-out width of the preview
        preview_textview.post(new Runnable() {
            @Override
            public void run() {
                t_width = preview_textview.getWidth();
                t_height = preview_textview.getHeight();
                // The seek bar adds 150 to its progress, so this maximum caps the square at
                // t_width - 150. For a 900 px wide preview the maximum is 600, and the initial
                // progress of 80 gives a 230x230 square.
                size_seekbar.setMax(t_width - 300);
                size_seekbar.setProgress(80);
            }
        });


    }

    private void clicks() {

        size_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset keeps the preview at least 150 px even at progress 0. The same value
                // goes to both width and height, so the preview is always a square.
                progress = progress + 150;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(progress, progress);
                // Fresh LinearLayout params replace whatever params the preview had, so only the
                // size set here applies afterwards.
                preview_textview.setLayoutParams(lp);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every dialog-opening tool first resets the size and texture icons to their
                // unpressed images and hides both bottom panels.
                size.setImageResource(R.drawable.size_button);
                textture.setImageResource(R.drawable.texture_button);
                shad_lay.setVisibility(View.INVISIBLE);
                btm_bar.setVisibility(View.INVISIBLE);
                OpenColorDialog();
            }
        });

        select_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size.setImageResource(R.drawable.size_button);
                textture.setImageResource(R.drawable.texture_button);
                shad_lay.setVisibility(View.INVISIBLE);
                btm_bar.setVisibility(View.INVISIBLE);
                LoadListOfFont();
            }
        });

        edit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                size.setImageResource(R.drawable.size_button);
                textture.setImageResource(R.drawable.texture_button);
                shad_lay.setVisibility(View.INVISIBLE);
                btm_bar.setVisibility(View.INVISIBLE);

                // A new dialog is built on each click. It is not cancelable, so the back key and
                // outside touches are ignored and only the cancel or done buttons close it.
                text_dialog = new Dialog(mContext);
                text_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                text_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                text_dialog.setCancelable(false);
                text_dialog.setContentView(R.layout.calvofen_text_popup);
                LinearLayout popup = text_dialog.findViewById(R.id.popup);
                final ImageView cancle_text = text_dialog.findViewById(R.id.cancle_text);
                final ImageView done_text = text_dialog.findViewById(R.id.done_text);
                final EditText ed_text = text_dialog.findViewById(R.id.ed_text);
                ImageView txt_logo = text_dialog.findViewById(R.id.txt_logo);

                // The field starts with the preview's current text so the user edits it rather
                // than retyping.
                ed_text.setText(preview_textview.getText().toString());
                int w = getResources().getDisplayMetrics().widthPixels;
                int h = getResources().getDisplayMetrics().heightPixels;

                // Both popup dimensions come from the screen width, which keeps the popup's
                // proportions fixed across screens.
                LinearLayout.LayoutParams layPara = new LinearLayout.LayoutParams(w * 800 / 1080, w * 966 / 1080);
                popup.setLayoutParams(layPara);

                LinearLayout.LayoutParams iconPara = new LinearLayout.LayoutParams(w * 200 / 1080, w * 78 / 1080);
                cancle_text.setLayoutParams(iconPara);
                done_text.setLayoutParams(iconPara);

                LinearLayout.LayoutParams logoPara = new LinearLayout.LayoutParams(w * 690 / 1080, w * 540 / 1080);
                txt_logo.setLayoutParams(logoPara);

                LinearLayout.LayoutParams edPara = new LinearLayout.LayoutParams(w * 696 / 1080, w * 94 / 1080);
                ed_text.setLayoutParams(edPara);

                text_dialog.show();

                cancle_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text_dialog.dismiss();
                    }
                });
                done_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = ed_text.getText().toString();
                        // matches("") is true only for the empty string; text of only spaces
                        // passes. On empty input the dialog stays open and the preview is
                        // unchanged.
                        if (text.matches("")) {
                            Toast.makeText(mContext, "Please Enter Some Text", Toast.LENGTH_LONG).show();
                        } else {
                            text_dialog.dismiss();
                            preview_textview.setText(text);
                        }
                    }
                });
            }
        });

        textture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size.setImageResource(R.drawable.size_button);
                // The texture and size buttons act as a toggle pair: the pressed one shows its
                // highlighted icon and its panel, and the other is reset.
                textture.setImageResource(R.drawable.texturepress_button);
                btm_bar.setVisibility(View.INVISIBLE);
                shad_lay.setVisibility(View.VISIBLE);
            }
        });

        size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size.setImageResource(R.drawable.sizepress_button);
                textture.setImageResource(R.drawable.texture_button);
                btm_bar.setVisibility(View.VISIBLE);
                shad_lay.setVisibility(View.INVISIBLE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        done_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a loaded ad, rendering waits until the ad is closed; otherwise it runs at
                // once. Both paths produce the same bitmap and result.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            int height = preview_textview.getHeight(); //height is ui variable ( your text view variable )
                            int width = preview_textview.getWidth();  //width is ui variable ( your text view variable )

                            // Clearing the background leaves only the text opaque in the ARGB_8888
                            // bitmap, so the sticker has a transparent surround.
                            preview_textview.setBackgroundColor(Color.TRANSPARENT);
                            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(b);
                            // Laying the view out at the origin makes draw() paint into the canvas
                            // from (0,0), whatever the view's position inside its parent.
                            preview_textview.layout(0, 0, width, height);
                            preview_textview.draw(c);
                            // The bitmap is handed back through this static field; the result
                            // intent carries only RESULT_OK and no data.
                            CALVOFEN_Utils.stickBit = b;

                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    // Same rendering as in onAdClosed: the bitmap takes the preview's current
                    // size, which is the square set with the seek bar.
                    int height = preview_textview.getHeight(); //height is ui variable ( your text view variable )
                    int width = preview_textview.getWidth();  //width is ui variable ( your text view variable )

                    preview_textview.setBackgroundColor(Color.TRANSPARENT);
                    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    preview_textview.layout(0, 0, width, height);
                    preview_textview.draw(c);
                    CALVOFEN_Utils.stickBit = b;

                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "None" clears the texture highlight and removes the shader, so the text paints
                // again in the last text color.
                CALVOFEN_Shader_Adapter.border = -1;
                shaderAdapter.notifyDataSetChanged();
                preview_textview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                preview_textview.getPaint().setShader(null);
            }
        });
    }

    private void LoadListOfFont() {

        try {
            try {
                // A garbage-collection hint before the font dialog builds its list; any exception
                // from it is only printed.
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textStyle_dialog = new Dialog(mContext);
            textStyle_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            textStyle_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            textStyle_dialog.setContentView(R.layout.calvofen_custom_dialog_font);
            textStyle_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            final ListView font_list = textStyle_dialog.findViewById(R.id.font_list);
            final LinearLayout font_popup_bg = textStyle_dialog.findViewById(R.id.font_popup_bg);
            final ImageView logo = textStyle_dialog.findViewById(R.id.logo);

            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;

            // Both popup dimensions come from the screen width, matching the sizing of the
            // edit-text popup.
            font_popup_bg.setLayoutParams(new LinearLayout.LayoutParams(w * 800 / 1080, w * 966 / 1080));
            logo.setLayoutParams(new LinearLayout.LayoutParams(w * 534 / 1080, w * 400 / 1080));

            // Font file names come from the "Fonts" asset folder. If listing throws, the
            // IOException is caught below, and show() still runs because it sits outside the try.
            final ArrayList<String> font_lists = new ArrayList<>(Arrays.asList(getAssets().list("Fonts")));

            final CALVOFEN_Custom_Font_Adapter custom_dialog_adapter = new CALVOFEN_Custom_Font_Adapter(font_lists, mContext);
            font_list.setAdapter(custom_dialog_adapter);

            font_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The static index tells the adapter which row to highlight. It persists, so
                    // the next time the dialog opens with a fresh adapter the chosen font is still
                    // marked.
                    CALVOFEN_Custom_Font_Adapter.bord = position;
                    String fontstyle = custom_dialog_adapter.font_lists.get(position);

                    // The typeface is loaded from the asset file on every pick; the path joins the
                    // folder with the name from the adapter's list.
                    typeface = Typeface.createFromAsset(mContext.getAssets(),
                            "Fonts/" + fontstyle);
                    preview_textview.setTypeface(typeface);
                    textStyle_dialog.dismiss();
                    custom_dialog_adapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        textStyle_dialog.show();
    }

    @Override
    public void onShaderClick(int pos) {
        // Called by the shader adapter with the tapped row. Storing the position in the static
        // border lets the adapter highlight that texture.
        CALVOFEN_Shader_Adapter.border = pos;

        // pos must be a valid index into shader_img, the same asset listing the texture strip is
        // built from.
        texture_bitmap = CALVOFEN_Utils.getBitmapFromAsset(mContext, "textture/" + shader_img[pos]);

        // REPEAT in both directions tiles the texture across the glyphs, however large the text
        // is.
        BitmapShader shader = new BitmapShader(texture_bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        preview_textview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The preview moves to a software layer before the shader is installed, and the none
        // button does the same when it removes it. While a Paint has a shader, the shader supplies
        // the color instead of the text color.
        preview_textview.getPaint().setShader(shader);

        shaderAdapter.notifyDataSetChanged();
    }

    public void OpenColorDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.calvofen_pop_color);

        View mainLay = dialog.findViewById(R.id.mainLay);
        // CALVOFEN_Utils.w takes values on the same 1080-wide reference scale used elsewhere in this
        // class.
        mainLay.setLayoutParams(new LinearLayout.LayoutParams(CALVOFEN_Utils.w(798), CALVOFEN_Utils.w(808)));

        final ImageView cancel = dialog.findViewById(R.id.cancel);
        final ImageView ok = dialog.findViewById(R.id.ok);

        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(CALVOFEN_Utils.w(200), CALVOFEN_Utils.w(78));
        cancel.setLayoutParams(btnParam);
        ok.setLayoutParams(btnParam);

        final ColorPicker colorPicker = dialog.findViewById(R.id.picker);
        SVBar svBar = dialog.findViewById(R.id.svbar);
        OpacityBar opacityBar = dialog.findViewById(R.id.opacitybar);

        LinearLayout.LayoutParams colorPicParam = new LinearLayout.LayoutParams(CALVOFEN_Utils.w(490), CALVOFEN_Utils.w(490));
        colorPicParam.gravity = Gravity.CENTER;
        colorPicker.setLayoutParams(colorPicParam);

        // Linking the SV and opacity bars to the wheel keeps hue, saturation/value and alpha in
        // sync within one selected color.
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);

        // The wheel, its old-color center and both bars all start from pick_color.
        colorPicker.setOldCenterColor(pick_color);
        colorPicker.setColor(pick_color);
        svBar.setColor(pick_color);
        opacityBar.setColor(pick_color);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a color clears the texture highlight and removes the shader and any
                // mask filter, so the chosen color is what the text is painted with.
                CALVOFEN_Shader_Adapter.border = -1;
                shaderAdapter.notifyDataSetChanged();
                colour = colorPicker.getColor();
                preview_textview.getPaint().setMaskFilter(null);
                preview_textview.getPaint().setShader(null);
                preview_textview.setTextColor(colour);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is created on every resume and given this activity as its
        // CALVOFEN_ShaderInterface, which routes taps to onShaderClick. The none and color-confirm
        // handlers call shaderAdapter, which is set here before the user can press them.
        shaderAdapter = new CALVOFEN_Shader_Adapter(mContext, CALVOFEN_Make_Text_Sticker_Activity.this);
        shader_recycler.setAdapter(shaderAdapter);
        shaderAdapter.notifyDataSetChanged();
    }

    /**
     * The ad unit id comes from a static field on the splash activity, and the request comes from
     * ConsentSDK. Loading runs asynchronously, which is why the done button checks isLoaded
     * instead of assuming an ad is ready.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(CALVOFEN_Splashing_Activity.fullscreen);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
