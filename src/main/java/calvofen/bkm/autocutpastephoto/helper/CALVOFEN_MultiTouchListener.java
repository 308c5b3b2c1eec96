// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.helper;

import android.view.MotionEvent;
import android.view.View;

public class CALVOFEN_MultiTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
