// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.helper;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Set;

public class CALVOFEN_CustomBrush extends AppCompatImageView {
    public interface DrawFinishedHadler {
        void finish(Set<PointF> points);
    }

    public CALVOFEN_CustomBrush(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
    }

    public void setmBrushRadius(int radius) {
    }

    public void setDrawFinishedHadler(DrawFinishedHadler handler) {
    }
}
