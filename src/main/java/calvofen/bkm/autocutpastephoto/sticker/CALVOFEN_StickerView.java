// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class CALVOFEN_StickerView extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CALVOFEN_StickerView stickerView);

        void onTop(CALVOFEN_StickerView stickerView);
    }

    public CALVOFEN_StickerView(Context context) {
        super(context);
    }

    public void SetStickBitmap(Bitmap bitmap) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(OperationListener listener) {
    }
}
