/*
 * Reads the paths from the "paths" extra and draws them all into one SIDE-pixel square during
 * onCreate, then shows it. Done writes the bitmap as a PNG into the collage folder, keeps the path
 * writePng returns in CALVOFEN_helper.selected_file_path, opens the share screen and finishes.
 * makeCollage lays out the cells, centreCrop picks the part of each picture to draw, and decode
 * reads each file at a reduced size before drawing.
 */
package calvofen.bkm.autocutpastephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/** Lays the picked photos out as one square picture; done saves it among the collages and shares it. */
public class CALVOFEN_Collage_Making_Activity extends AppCompatActivity {
    /**
     * Output size in pixels, independent of the screen.
     */
    static final int SIDE = 1080;

    ImageView back, done, collage_img;
    LinearLayout top_bar;
    Bitmap collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_collage_making);

        CALVOFEN_AppOpenManager.needToShow = true;
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        collage_img = findViewById(R.id.collage_img);
        top_bar = findViewById(R.id.top_bar);
        resize();

        collage = makeCollage(getIntent().getStringArrayListExtra("paths"), SIDE);
        collage_img.setImageBitmap(collage);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(CALVOFEN_helper.creationsFolder(CALVOFEN_Collage_Making_Activity.this, CALVOFEN_helper.COLLAGE_FOLDER),
                        "Collage_" + System.currentTimeMillis() + ".png");
                CALVOFEN_helper.selected_file_path = CALVOFEN_helper.writePng(collage, file);
                startActivity(new Intent(CALVOFEN_Collage_Making_Activity.this, CALVOFEN_Share_Delete_Activity.class));
                finish();
            }
        });
    }

    private void resize() {
        int wd = getResources().getDisplayMetrics().widthPixels;
        int hi = getResources().getDisplayMetrics().heightPixels;

        // Top bar is 150/1920 of the screen height; the buttons are squares 90/1080 of the width,
        // e.g. 90 px on a 1080 px screen.
        top_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (150 * hi) / 1920));
        int side = (90 * wd) / 1080;
        back.setLayoutParams(new LinearLayout.LayoutParams(side, side));
        done.setLayoutParams(new LinearLayout.LayoutParams(side, side));
    }

    // A grid of ceil(sqrt(n)) columns; the last row's pictures share its whole width. Each cell is centre-cropped.
    static Bitmap makeCollage(List<String> paths, int side) {
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int n = paths.size();
        // For 5 paths: columns = ceil(2.236) = 3 and rows = (5 + 2) / 3 = 2.
        int columns = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + columns - 1) / columns;
        for (int i = 0; i < n; i++) {
            int row = i / columns, column = i % columns;
            // With 5 paths, row 1 has min(3, 5 - 3) = 2 pictures, each 1080 / 2 = 540 wide, while
            // row 0's three are 360 wide.
            int inRow = Math.min(columns, n - row * columns);
            // Each edge is computed from its index by multiplying before dividing, so neighbouring
            // cells share edges and rounding leaves no gaps.
            Rect cell = new Rect(column * side / inRow, row * side / rows, (column + 1) * side / inRow, (row + 1) * side / rows);
            Bitmap picture = decode(paths.get(i), cell.width(), cell.height());
            // A file that cannot be read or decoded leaves its cell white.
            if (picture != null) {
                canvas.drawBitmap(picture, centreCrop(picture.getWidth(), picture.getHeight(), cell), cell, paint);
            }
        }
        return result;
    }

    // The largest part of the picture, around its centre, with the cell's shape.
    static Rect centreCrop(int width, int height, Rect cell) {
        // Aspect ratios are compared by cross-multiplying in long to avoid int overflow; true
        // means the picture is wider than the cell. A 4000 x 3000 picture in a 540 x 540 cell
        // gives w = 3000, so the source is (500, 0, 3500, 3000).
        if ((long) width * cell.height() > (long) height * cell.width()) {
            int w = height * cell.width() / cell.height();
            return new Rect((width - w) / 2, 0, (width + w) / 2, height);
        }
        // The picture is as wide as or narrower than the cell, so top and bottom are trimmed
        // instead.
        int h = width * cell.height() / cell.width();
        return new Rect(0, (height - h) / 2, width, (height + h) / 2);
    }

    // Decodes at the largest power-of-two reduction that still covers the cell.
    static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        // For a 4000 x 3000 file and a 360 x 540 cell: 2000/1500 and 1000/750 still cover it,
        // 500/375 does not, so sample is 4 and about 1000 x 750 is decoded.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    /**
     * A file that cannot be opened gives null, as does data that BitmapFactory cannot decode.
     */
    static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
