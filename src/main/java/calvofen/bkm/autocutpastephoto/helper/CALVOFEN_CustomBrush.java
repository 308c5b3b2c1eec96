package calvofen.bkm.autocutpastephoto.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the picture fitted in the view; the user strokes it with a round brush. When a stroke
 * ends, its points, in the picture's pixels and close enough to cover the whole stroke, go to
 * the handler.
 */
public class CALVOFEN_CustomBrush extends View {
    public interface DrawFinishedHadler {
        void finish(Set<PointF> points);
    }

    private Bitmap bitmap;
    private int gravity = Gravity.CENTER;
    private int mBrushRadius = 30;
    private DrawFinishedHadler handler;
    private final Rect frame = new Rect();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Set<PointF> points = new HashSet<>();
    private float lastX, lastY;
    private boolean touching;

    public CALVOFEN_CustomBrush(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestLayout();
        invalidate();
    }

    // Where the fitted picture sits when the view is larger than it (android.view.Gravity).
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    // In the picture's pixels.
    public void setmBrushRadius(int radius) {
        mBrushRadius = radius;
    }

    public void setDrawFinishedHadler(DrawFinishedHadler handler) {
        this.handler = handler;
    }

    // As large as the picture fitted in the room given, keeping its shape.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (bitmap == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        float s = Math.min((float) MeasureSpec.getSize(widthSpec) / bitmap.getWidth(),
                (float) MeasureSpec.getSize(heightSpec) / bitmap.getHeight());
        setMeasuredDimension(resolveSize(Math.round(bitmap.getWidth() * s), widthSpec),
                resolveSize(Math.round(bitmap.getHeight() * s), heightSpec));
    }

    // Places the fitted picture in the view; returns its scale (view pixels per picture pixel).
    private float place() {
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        Gravity.apply(gravity, Math.round(bitmap.getWidth() * s), Math.round(bitmap.getHeight() * s),
                new Rect(0, 0, getWidth(), getHeight()), frame);
        return s;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float s = place();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, null, frame, paint);
        if (!touching) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x80FFFF00);
        paint.setStrokeWidth(2 * mBrushRadius * s);
        canvas.drawPath(path, paint);
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(2);
        canvas.drawCircle(lastX, lastY, mBrushRadius * s, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                points = new HashSet<>();
                add(x, y, x, y);
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                add(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                add(lastX, lastY, x, y);
                touching = false;
                if (handler != null) handler.finish(points);
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    // The segment's points in the picture's pixels, at most half a radius apart.
    private void add(float x0, float y0, float x1, float y1) {
        float s = place();
        float dx = (x1 - x0) / s, dy = (y1 - y0) / s;
        int n = Math.max(1, (int) Math.ceil(Math.hypot(dx, dy) / Math.max(1, mBrushRadius / 2f)));
        for (int i = 0; i <= n; i++) {
            points.add(new PointF(Math.round((x0 - frame.left) / s + dx * i / n),
                    Math.round((y0 - frame.top) / s + dy * i / n)));
        }
    }
}
