package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;

import calvofen.bkm.autocutpastephoto.CALVOFEN_Image_Editing_Activity;

import java.util.ArrayList;

/** Effect thumbnails (assets effect/); a tap lays the effect over the editor's picture. */
public class CALVOFEN_Effects_Adapter extends CALVOFEN_Thumb_Adapter {
    public CALVOFEN_Effects_Adapter(Context context, ArrayList<String> names) {
        super(context, names, "effect/");
    }

    @Override
    void onTap(int position) {
        ((CALVOFEN_Image_Editing_Activity) context).OnEffectClick(position);
    }
}
