// Stand-in for the Android Image Cropper view (not served): shows a picture in a crop frame the user moves and resizes, and gives back the framed part, turned.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {
    private Bitmap bitmap;
    private int degrees, grab; // grab: edges held (1 left, 2 top, 4 right, 8 bottom) or 16 for a move
    private final Matrix turn = new Matrix(); // picture -> turned picture, placed at the origin
    private final Rect size = new Rect(), frame = new Rect(), start = new Rect(); // in turned-picture pixels
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float scale, dx, dy, downX, downY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap b = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // The stub decodes the whole file at full size and ignores its EXIF orientation,
                // while the library's loader downsamples large pictures and turns them by their
                // EXIF tag.
                b = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
            }
            final Bitmap loaded = b;
            post(() -> {
                bitmap = loaded;
                setRotatedDegrees(0);
            });
        }).start();
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    // Turns the picture to the given angle; the frame then holds the whole turned picture.
    public void setRotatedDegrees(int d) {
        if (bitmap == null) return;
        degrees = (d % 360 + 360) % 360;
        turn.setRotate(degrees);
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        turn.mapRect(r);
        turn.postTranslate(-r.left, -r.top);
        size.set(0, 0, Math.round(r.width()), Math.round(r.height()));
        // The stub resets the frame to the whole turned picture on every turn, whereas the library
        // turns the existing crop window along with the picture.
        frame.set(size);
        invalidate();
    }

    // The framed part of the turned picture, from the picture's own pixels.
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix(turn);
        m.postTranslate(-frame.left, -frame.top);
        new Canvas(out).drawBitmap(bitmap, m, null);
        return out;
    }

    // Fits the turned picture in the middle of the view.
    private void fit() {
        scale = Math.min((float) getWidth() / size.width(), (float) getHeight() / size.height());
        dx = (getWidth() - size.width() * scale) / 2;
        dy = (getHeight() - size.height() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        fit();
        Matrix m = new Matrix(turn);
        m.postScale(scale, scale);
        m.postTranslate(dx, dy);
        canvas.drawBitmap(bitmap, m, paint);
        RectF f = new RectF(frame);
        RectF all = new RectF(size);
        m.setScale(scale, scale);
        m.postTranslate(dx, dy);
        m.mapRect(f);
        m.mapRect(all);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(all, Path.Direction.CW);
        shade.addRect(f, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(shade, paint);
        float dp = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        canvas.drawRect(f, paint);
        paint.setStyle(Paint.Style.FILL);
        for (float x : new float[]{f.left, f.right})
            for (float y : new float[]{f.top, f.bottom}) canvas.drawCircle(x, y, 6 * dp, paint);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(v, hi));
    }

    // Down inside the frame moves it; down near an edge or corner drags that edge or both.
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null || getWidth() == 0) return false;
        fit();
        float x = (e.getX() - dx) / scale, y = (e.getY() - dy) / scale;
        float t = 24 * getResources().getDisplayMetrics().density / scale;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                start.set(frame);
                grab = 0;
                float l = Math.abs(x - frame.left), r = Math.abs(x - frame.right);
                float u = Math.abs(y - frame.top), b = Math.abs(y - frame.bottom);
                if (y > frame.top - t && y < frame.bottom + t && Math.min(l, r) < t) grab |= l <= r ? 1 : 4;
                if (x > frame.left - t && x < frame.right + t && Math.min(u, b) < t) grab |= u <= b ? 2 : 8;
                if (grab == 0 && frame.contains((int) x, (int) y)) grab = 16;
                return grab != 0;
            case MotionEvent.ACTION_MOVE:
                if (grab == 0) return false;
                int mx = Math.round(x - downX), my = Math.round(y - downY);
                int min = Math.min(Math.round(t), Math.min(size.width(), size.height()));
                frame.set(start);
                if (grab == 16) {
                    frame.offset(clamp(mx, -start.left, size.right - start.right),
                            clamp(my, -start.top, size.bottom - start.bottom));
                }
                if ((grab & 1) != 0) frame.left = clamp(start.left + mx, 0, start.right - min);
                if ((grab & 2) != 0) frame.top = clamp(start.top + my, 0, start.bottom - min);
                if ((grab & 4) != 0) frame.right = clamp(start.right + mx, start.left + min, size.right);
                if ((grab & 8) != 0) frame.bottom = clamp(start.bottom + my, start.top + min, size.bottom);
                invalidate();
                return true;
            default:
                grab = 0;
                return true;
        }
    }
}
