package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;

import calvofen.bkm.autocutpastephoto.CALVOFEN_Image_Editing_Activity;

import java.util.ArrayList;

/** Frame thumbnails (assets image_frame/); a tap puts the frame on the editor's picture. */
public class CALVOFEN_Frame_Adapter extends CALVOFEN_Thumb_Adapter {
    public CALVOFEN_Frame_Adapter(Context context, ArrayList<String> names) {
        super(context, names, "image_frame/");
    }

    @Override
    void onTap(int position) {
        ((CALVOFEN_Image_Editing_Activity) context).OnFrameRecyClick(position);
    }
}
