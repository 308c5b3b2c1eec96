// Stand-in for com.github.chrisbanes:PhotoView (not served): an ImageView whose picture the user pinches (scale) and drags.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private Matrix user = new Matrix();
    private ScaleType type = ScaleType.FIT_CENTER;
    private float zoom = 1, lastX, lastY;
    private int fingers;
    private final ScaleGestureDetector pinch;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The zoom stays between 1 and 3 times the first display.
                float f = Math.max(1, Math.min(3, zoom * d.getScaleFactor())) / zoom;
                zoom *= f;
                user.postScale(f, f, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        type = scaleType;
        place();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (user != null) user.reset();
        zoom = 1;
        place();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        place();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked(), n = event.getPointerCount();
        // One finger drags; when a finger of a pinch lifts, the next move only takes the new position.
        if (action == MotionEvent.ACTION_MOVE && n == 1 && fingers == 1) user.postTranslate(x - lastX, y - lastY);
        fingers = action == MotionEvent.ACTION_POINTER_UP ? 0 : n;
        lastX = x;
        lastY = y;
        place();
        return true;
    }

    // The display matrix: the picture placed by its scale type (CENTER_CROP fills, else fits, centred), then the user's moves.
    private void place() {
        Drawable d = getDrawable();
        if (d == null || user == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight(), vw = getWidth(), vh = getHeight();
        float s = type == ScaleType.CENTER_CROP ? Math.max(vw / dw, vh / dh) : Math.min(vw / dw, vh / dh);
        Matrix m = new Matrix();
        m.setScale(s, s);
        m.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
        m.postConcat(user);
        setImageMatrix(m);
    }
}
