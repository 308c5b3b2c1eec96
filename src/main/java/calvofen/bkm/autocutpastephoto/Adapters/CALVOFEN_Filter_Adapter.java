package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.graphics.Bitmap;

import calvofen.bkm.autocutpastephoto.CALVOFEN_Image_Editing_Activity;

import java.util.ArrayList;

/** One thumbnail a filter (entry 0, no filter, selected at start); a tap filters the editor's cut-out. */
public class CALVOFEN_Filter_Adapter extends CALVOFEN_Thumb_Adapter {
    public CALVOFEN_Filter_Adapter(Context context, ArrayList<Bitmap> thumbnails) {
        super(context, thumbnails, null);
        selected = 0;
    }

    @Override
    void onTap(int position) {
        ((CALVOFEN_Image_Editing_Activity) context).OnFilterRecyClick(position);
    }
}
