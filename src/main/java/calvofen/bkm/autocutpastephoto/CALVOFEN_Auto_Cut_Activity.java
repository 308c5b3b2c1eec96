/*
 * Lets the user refine an automatic subject cut-out of the shared picture in
 * CALVOFEN_Utils.mBitmap, then passes the edge-softened result to CALVOFEN_Image_Editing_Activity.
 * After layout, init sizes the picture to the brush area and runs a first cut with no strokes.
 * Each finished brush stroke from CALVOFEN_CustomBrush runs the cutter again through an AsyncTask.
 * onPostExecute builds the mask, paints the points in allredpath over the picture for display, and
 * keeps a softened cut in savedBitmap. Next stays disabled until the first run finishes, and the
 * progress view blocks input and Back while a run is pending.
 */
package calvofen.bkm.autocutpastephoto;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_CustomBrush;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_ImageBlurMaker;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_ImageCutter;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_ImageUtils;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The static fields outlive any one instance, so AutoCutBit and allredpath are cleared or recycled
 * on both exits, Next and Back.
 */
public class CALVOFEN_Auto_Cut_Activity extends AppCompatActivity {
    /**
     * Read in onPostExecute and painted onto AutoCutBit; the points are in the bitwid by bithei
     * space, not the displayed size. Cleared when a layout pass starts and on leaving.
     */
    public static ArrayList<PointF> allredpath = new ArrayList<>();
    /**
     * Overlay rebuilt from allredpath on each run; it is set to null on leaving, which is why
     * every recycle is guarded by a null check.
     */
    public static Bitmap AutoCutBit;
    public static int bitwid;
    public static int bithei;
    /**
     * Cut handed to the editing screen by Next; until the first run finishes it is a plain copy of
     * the resized picture.
     */
    public Bitmap savedBitmap;
    CALVOFEN_ImageCutter.BrushMode brushMode = CALVOFEN_ImageCutter.BrushMode.BLUR;
    CALVOFEN_CustomBrush brushview;
    Bitmap mainBitmap;
    ImageView btncutoff;
    ImageView btnerase;
    SeekBar RadiusSeekBar;
    LinearLayout SeekBarLayout;
    CALVOFEN_ImageCutter imageCutter;
    RelativeLayout ImageLayout;
    View TouchView;
    ImageView btnnext;
    ImageView btnback;
    RelativeLayout brushLayout;
    LinearLayout ProgressBarView;
    /**
     * Selected tool: 1 for btncutoff, 2 for btnerase, 0 once the selected button is tapped again
     * and the radius bar is hidden. It starts at 1, so setseekbar opens in ERASER mode with the
     * bar shown.
     */
    int curbtn = 1;

    LinearLayout top_bar,bottom_bar;
    View v_line,line;

    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_erase);
        CALVOFEN_AppOpenManager.needToShow=true;
        mContext = CALVOFEN_Auto_Cut_Activity.this;
        init();
        Resize();
        click();
    }

    private void init() {

        // The screen size is recorded before Resize calls CALVOFEN_Utils.w and h.
        CALVOFEN_Utils.width=getResources().getDisplayMetrics().widthPixels;
        CALVOFEN_Utils.height=getResources().getDisplayMetrics().heightPixels;


        ProgressBarView = findViewById(R.id.layprogress);
        brushview = findViewById(R.id.brushview);
        brushLayout = findViewById(R.id.laybrush);
        btncutoff = findViewById(R.id.btncutoff);
        btnerase = findViewById(R.id.btnerase);
        RadiusSeekBar = findViewById(R.id.seekradius);
        SeekBarLayout = findViewById(R.id.layseekbar);
        ImageLayout = findViewById(R.id.layimage);

        TouchView = findViewById(R.id.viewStopTouch);

        btnback = findViewById(R.id.btnback);
        btnnext = findViewById(R.id.btnnext);
        SeekBarLayout.setVisibility(View.VISIBLE);

        top_bar = findViewById(R.id.lay_header);
        bottom_bar = findViewById(R.id.lay_bottom_bg);
        v_line=findViewById(R.id.vertical_line);
        line=findViewById(R.id.line);

        // imageCutter is created only inside this runnable, so it stays null when the picture is
        // missing and the early return is taken.
        brushLayout.post(new Runnable() {
            public void run() {

                allredpath.clear();
                // Without a picture (for example after the process was restored) there is nothing
                // to size or cut.
                if (CALVOFEN_Utils.mBitmap == null) {
                    CALVOFEN_Utils.Toast(mContext, "Image Issue");
                    return;
                }
                // Sizing runs inside post so brushLayout has been laid out and reports its real
                // width and height; before layout these would be zero.
                CALVOFEN_Utils.mBitmap = CALVOFEN_Utils.bitmapResize(CALVOFEN_Utils.mBitmap, brushLayout.getWidth(), brushLayout.getHeight());
                // mOriginalBitmap refers to the same resized object as mBitmap.
                CALVOFEN_Utils.mOriginalBitmap = CALVOFEN_Utils.mBitmap;
                mainBitmap = Bitmap.createBitmap(CALVOFEN_Utils.mBitmap);
                savedBitmap = Bitmap.createBitmap(mainBitmap);

                imageCutter = new CALVOFEN_ImageCutter();
                // Every finished stroke starts a new cutter run over mainBitmap, the untouched
                // picture, not over the previous overlay.
                brushview.setDrawFinishedHadler(new CALVOFEN_CustomBrush.DrawFinishedHadler() {
                    public void finish(Set<PointF> set) {

                        startProcessingAsyncBlur(mainBitmap,set);

                    }
                });
                brushview.setImageBitmap(mainBitmap);
                // An empty point set produces the automatic cut before any stroke is drawn.
                startProcessingAsyncBlur(mainBitmap,new HashSet<>());
                brushview.setGravity(4);
                setseekbar();

            }
        });
        // Only onPostExecute enables Next again.
        btnnext.setEnabled(false);
    }

    public void Resize(){
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        top_bar.setLayoutParams(new LinearLayout.LayoutParams(CALVOFEN_Utils.w(1080), CALVOFEN_Utils.h(150)));
        btnback.setLayoutParams(new LinearLayout.LayoutParams(CALVOFEN_Utils.w(90), CALVOFEN_Utils.w(90)));
        btnnext.setLayoutParams(new LinearLayout.LayoutParams(CALVOFEN_Utils.w(90), CALVOFEN_Utils.w(90)));

        bottom_bar.setLayoutParams(new LinearLayout.LayoutParams(CALVOFEN_Utils.w(1080), CALVOFEN_Utils.h(140)));

        btncutoff.setLayoutParams(new LinearLayout.LayoutParams(CALVOFEN_Utils.w(216), CALVOFEN_Utils.h(150)));
        btnerase.setLayoutParams(new LinearLayout.LayoutParams(CALVOFEN_Utils.w(216), CALVOFEN_Utils.h(150)));


        // Sizes scale from a 1920-pixel reference height with integer division. On a
        // 2400-pixel-high screen the bar is 2400*106/1920 = 132 px with a 25 px bottom margin, and
        // the line is 5 px.
        LinearLayout.LayoutParams layp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h * 106 / 1920);
        layp.setMargins(0, 0, 0, h * 20 / 1920);
        SeekBarLayout.setLayoutParams(layp);
        LinearLayout.LayoutParams paramstemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h *4/1920);
        paramstemp.gravity = Gravity.BOTTOM;
        line.setLayoutParams(paramstemp);


    }

    public void click() {

        TouchView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Swallows clicks so they don't reach the views underneath
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = null;
                try {

                    // Clears the shared overlay state, then hands savedBitmap to the editing
                    // screen through CALVOFEN_Utils.mBitmap before this activity finishes.
                    allredpath.clear();
                    if (AutoCutBit != null) {
                        AutoCutBit.recycle();
                    }
                    AutoCutBit = null;

                    CALVOFEN_Utils.mBitmap = savedBitmap;

                    intent = new Intent(mContext, CALVOFEN_Image_Editing_Activity.class);
                } catch (Exception e) {
                    e.toString();


                    CALVOFEN_Utils.mBitmap = savedBitmap;
                    intent = new Intent(mContext, CALVOFEN_Image_Editing_Activity.class);


                } catch (Throwable e) {
                    // On an Error, the editing screen is still started and this activity finished
                    // before the Throwable is rethrown.
                    CALVOFEN_Utils.mBitmap = savedBitmap;
                    startActivity(new Intent(mContext, CALVOFEN_Image_Editing_Activity.class));
                    CALVOFEN_Auto_Cut_Activity.this.finish();
                    throw e;
                }
                startActivity(intent);
                CALVOFEN_Auto_Cut_Activity.this.finish();
            }
        });


        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnerase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The two tool buttons toggle. Tapping the selected one hides the radius bar and
                // sets curbtn to 0; tapping the other one shows the bar. For example, from curbtn
                // 1 a tap on btncutoff gives 0, and a second tap gives 1. Both handlers hide
                // TouchView.
                btnerase.setImageResource(R.drawable.eraserpress_button);
                btncutoff.setImageResource(R.drawable.brush_button);
                if (curbtn != 2) {
                    SeekBarLayout.setVisibility(View.VISIBLE);
                    curbtn = 2;
                } else {
                    SeekBarLayout.setVisibility(View.GONE);
                    curbtn = 0;
                }
                TouchView.setVisibility(View.GONE);
                // btnerase selects BrushMode.BLUR, the same mode setseekbar picks for curbtn 2.
                brushMode = CALVOFEN_ImageCutter.BrushMode.BLUR;
                imageCutter.setBrushMode(brushMode);


            }
        });
        btncutoff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btncutoff.setImageResource(R.drawable.brushpress_button);
                btnerase.setImageResource(R.drawable.eraser_button);
                if (curbtn != 1) {
                    SeekBarLayout.setVisibility(View.VISIBLE);
                    curbtn = 1;
                } else {
                    SeekBarLayout.setVisibility(View.GONE);
                    curbtn = 0;
                }
                TouchView.setVisibility(View.GONE);
                // btncutoff selects BrushMode.ERASER, matching setseekbar for curbtn 1.
                brushMode = CALVOFEN_ImageCutter.BrushMode.ERASER;
                imageCutter.setBrushMode(brushMode);


            }
        });
        ProgressBarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blocks clicks while processing is shown
            }
        });
        RadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The radius is applied only when the thumb is released. The drawing view and the
            // cutter get the same value, so the stroke width and the cutter radius match.
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushview.setmBrushRadius(seekBar.getProgress());
                imageCutter.setBrushRadius(seekBar.getProgress());
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    /**
     * Applies curbtn to the UI once, after the cutter exists. With 0 it hides the bar and shows
     * TouchView, which swallows clicks; with 1 or 2 it shows the bar and selects ERASER or BLUR.
     */
    public void setseekbar() {
        if (curbtn == 0) {
            SeekBarLayout.setVisibility(View.GONE);
            TouchView.setVisibility(View.VISIBLE);
        } else if (curbtn == 1) {
            SeekBarLayout.setVisibility(View.VISIBLE);
            TouchView.setVisibility(View.GONE);
            brushMode = CALVOFEN_ImageCutter.BrushMode.ERASER;
            imageCutter.setBrushMode(brushMode);
        } else {
            SeekBarLayout.setVisibility(View.VISIBLE);
            TouchView.setVisibility(View.GONE);
            brushMode = CALVOFEN_ImageCutter.BrushMode.BLUR;
            imageCutter.setBrushMode(brushMode);
        }
    }

    public void startProcessingAsyncBlur(Bitmap bmp, Set<PointF> set) {

        // Shown on the UI thread before the task starts; only onPostExecute hides it again.
        ProgressBarView.setVisibility(View.VISIBLE);
        startProcessingAsync(bmp, set);
    }

    public void startProcessingAsync(Bitmap bmp, final Set<PointF> set) {
        final AssetManager assets = getAssets();
        new AsyncTask<Bitmap, Integer, Bitmap>() {
            @Override
            public Bitmap doInBackground(Bitmap... mBitmap) {

                // The cutter initializes on the background thread during the first run, using the
                // AssetManager fetched on the UI thread.
                if (!imageCutter.isInitialized()) {
                    CALVOFEN_ImageCutter.initialize(assets, mContext);
                }
                // Uses the captured bmp rather than the varargs argument; both are the same bitmap
                // passed to execute. The result must be non-null, since onPostExecute reads its
                // size.
                return imageCutter.execute(bmp, set);

            }

            @Override
            public void onPostExecute(Bitmap cut) {
                Log.e("AAA", "done");
                Log.e("AAA", "All Blue Path : " + allredpath.size());
                // newbmp is the cut shrunk by CALVOFEN_Utils.w(15) pixels in width and h(15)
                // pixels in height.
                Bitmap newbmp = CALVOFEN_ImageUtils.scaleBitmap(cut, cut.getWidth() - CALVOFEN_Utils.w(15), (cut.getHeight() - CALVOFEN_Utils.h(15)));
                // The blurred copy is not used afterwards; only the cut feeds the mask below, so
                // changing the radius here has no visible effect on the result.
                CALVOFEN_ImageBlurMaker.doBlur(mContext, newbmp, 25, true);
                // cutOut is mainBitmap combined with the cut by getMask; its size sets the sizes
                // of the overlay and the composite below.
                Bitmap cutOut = CALVOFEN_Utils.getMask(mContext, mainBitmap, cut);

                // The mask bitmap is rebuilt from the current cut's red path points every time; the
                // earlier AutoCutBit is recycled first.
                if (AutoCutBit != null) {
                    AutoCutBit.recycle();
                }
                // setPixel throws IllegalArgumentException for a point outside bitwid by bithei,
                // and createBitmap throws if either size is zero or less.
                AutoCutBit = Bitmap.createBitmap(bitwid, bithei, Bitmap.Config.ARGB_8888);
                for (PointF point : allredpath) {
                    AutoCutBit.setPixel((int) point.x, (int) point.y, getResources().getColor(R.color.mask));
                }
                // Scaling maps the points from the bitwid by bithei space onto the cutOut size.
                AutoCutBit = CALVOFEN_ImageUtils.scaleBitmap(AutoCutBit, cutOut.getWidth(), cutOut.getHeight());

                savedBitmap = Bitmap.createBitmap(cutOut);

                // process_Blur shifts the outline toward the top-left. The cut is therefore also
                // blurred upside down and rotated back, which shifts it toward the bottom-right,
                // and getMask combines the two so the opposite offsets balance.
                Bitmap blurmask = CALVOFEN_Utils.getMask(mContext, mainBitmap, process_Blur(savedBitmap));
                Bitmap temp = CALVOFEN_Utils.RotateBitmap(process_Blur(CALVOFEN_Utils.RotateBitmap(savedBitmap, 180)), 180);
                savedBitmap = CALVOFEN_Utils.getMask(mContext, blurmask, temp);

                // Display composite: the picture at its origin with the mask-colored points drawn
                // over it. brushview shows this composite, while Next uses savedBitmap.
                temp = Bitmap.createBitmap(cutOut.getWidth(), cutOut.getHeight(), cutOut.getConfig());
                Canvas canvas = new Canvas(temp);
                canvas.drawBitmap(mainBitmap, new Matrix(), null);
                canvas.drawBitmap(AutoCutBit, 0, 0, null);

                brushview.setImageBitmap(temp);
                ProgressBarView.setVisibility(View.GONE);
                btnnext.setEnabled(true);

            }
        }.execute(bmp);
    }

    public void onBackPressed() {
        // Back is refused while the progress view is shown, which is the span between
        // startProcessingAsyncBlur and onPostExecute.
        if (ProgressBarView.getVisibility() == View.VISIBLE) {
            CALVOFEN_Utils.Toast(mContext, "please complete process");
        } else {
            allredpath.clear();
            if (AutoCutBit != null) {
                AutoCutBit.recycle();
            }
            // Set to null so later runs and exits skip recycling an already recycled bitmap.
            AutoCutBit = null;

            super.onBackPressed();
        }
    }

    // Softens the edges of the cut-out by blurring its alpha outline
    public Bitmap process_Blur(Bitmap mBitmap) {
        int offset = CALVOFEN_Utils.w(20);
        // Both sizes scale with CALVOFEN_Utils.w, the width-based factor, so the blur radius follows
        // screen width only, not height.
        int radius = CALVOFEN_Utils.w(15);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        Paint paint = new Paint();
        // The output is enlarged by offset on each axis and the alpha is drawn at (offset, offset),
        // so the outer blur has room to spread; scaling back to width by height then shifts and
        // shrinks the outline slightly toward the top-left.
        Bitmap outputBitmap = Bitmap.createBitmap(width + offset, height + offset, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        // extractAlpha gives an alpha-only silhouette. The first draw paints it solid white, the
        // second adds an outward halo of the given radius, and the third draws the colored pixels
        // with an inner blur that fades their edge.
        Bitmap alphabit = mBitmap.extractAlpha();
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(alphabit, offset, offset, paint);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));
        canvas.drawBitmap(alphabit, offset, offset, paint);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.INNER));
        canvas.drawBitmap(mBitmap, offset, offset, paint);
        // For example, a 400 by 300 cut with an offset of 20 gives a 420 by 320 canvas, scaled
        // back to 400 by 300 by factors of 400/420 and 300/320.
        return Bitmap.createScaledBitmap(outputBitmap, width, height, true);
    }
}
