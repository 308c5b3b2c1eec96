package calvofen.bkm.autocutpastephoto.helper;

import android.view.MotionEvent;
import android.view.View;

/** Lets the user move the view with one finger, and move, pinch-scale and turn it with two. */
public class CALVOFEN_MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastDist, lastAngle;
    private int fingers;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int n = Math.min(event.getPointerCount(), 2);
        // The fingers in the parent's frame (the view's own frame moves with it).
        float[] p = {event.getX(0), event.getY(0), event.getX(n - 1), event.getY(n - 1)};
        view.getMatrix().mapPoints(p);
        float x = (p[0] + p[2]) / 2, y = (p[1] + p[3]) / 2;
        float dist = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        float angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && n == fingers) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (n == 2 && lastDist > 0) {
                float scale = Math.max(0.1f, view.getScaleX() * dist / lastDist);
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // When a finger lifts, the next move only takes the remaining fingers' positions.
        fingers = action == MotionEvent.ACTION_POINTER_UP ? 0 : n;
        lastX = x;
        lastY = y;
        lastDist = dist;
        lastAngle = angle;
        return true;
    }
}
