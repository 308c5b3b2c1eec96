package calvofen.bkm.autocutpastephoto.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the picture. In edit it shows a frame with a delete handle (top left corner) and a
 * scale-and-turn handle (bottom right corner); a drag on the sticker moves it. Out of edit it draws
 * the sticker alone.
 */
public class CALVOFEN_StickerView extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CALVOFEN_StickerView stickerView);

        void onTop(CALVOFEN_StickerView stickerView);
    }

    private static final int NONE = 0, MOVE = 1, TURN = 2, DELETE = 3;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Corners of the sticker on the view: top left, top right, bottom right, bottom left (x, y each).
    private final float[] corners = new float[8];
    private final float handleRadius;
    private boolean isInEdit, placed;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public CALVOFEN_StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(handleRadius / 6);
    }

    public void SetStickBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    // At first the sticker sits at the centre of the view, its longer side a third of the view's
    // shorter side.
    private void place() {
        if (placed || mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min(getWidth(), getHeight()) / 3f / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private void mapCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        place();
        canvas.drawBitmap(mBitmap, matrix, paint);
        if (!isInEdit) return;
        mapCorners();
        linePaint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], linePaint);
        }
        float r = handleRadius, d = r / 2;
        // Delete handle: a red disc with a white cross.
        float x = corners[0], y = corners[1];
        linePaint.setColor(Color.RED);
        canvas.drawCircle(x, y, r, linePaint);
        linePaint.setColor(Color.WHITE);
        canvas.drawLine(x - d, y - d, x + d, y + d, linePaint);
        canvas.drawLine(x - d, y + d, x + d, y - d, linePaint);
        // Scale-and-turn handle: a blue disc with a white two-headed arrow.
        x = corners[4];
        y = corners[5];
        linePaint.setColor(Color.BLUE);
        canvas.drawCircle(x, y, r, linePaint);
        linePaint.setColor(Color.WHITE);
        canvas.drawLine(x - d, y - d, x + d, y + d, linePaint);
        canvas.drawLine(x - d, y - d, x, y - d, linePaint);
        canvas.drawLine(x - d, y - d, x - d, y, linePaint);
        canvas.drawLine(x + d, y + d, x, y + d, linePaint);
        canvas.drawLine(x + d, y + d, x + d, y, linePaint);
    }

    private boolean near(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX(), y = event.getY();
        mapCorners();
        float cx = (corners[0] + corners[4]) / 2, cy = (corners[1] + corners[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isInEdit && near(x, y, corners[0], corners[1])) {
                    mode = DELETE;
                } else if (isInEdit && near(x, y, corners[4], corners[5])) {
                    mode = TURN;
                } else if (inside(x, y)) {
                    mode = MOVE;
                    if (!isInEdit && operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Not on this sticker: stickers below and the background get the touch.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Scales by the change of distance to the centre, turns by the change of angle.
                    float was = (float) Math.hypot(lastX - cx, lastY - cy), now = (float) Math.hypot(x - cx, y - cy);
                    if (was > 0 && now > 0) matrix.postScale(now / was, now / was, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && near(x, y, corners[0], corners[1]) && operationListener != null) {
                    operationListener.onDeleteClick();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
