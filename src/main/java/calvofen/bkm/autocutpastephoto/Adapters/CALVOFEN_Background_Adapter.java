/*
 * Background thumbnail strip: the base adapter draws names from the effect/ assets folder, and
 * each tap is passed by position to the listener's onBgClick.
 */
package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;

import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Bg_interface;

import java.util.ArrayList;

/** Background thumbnails (assets effect/); a tap goes to the listener. */
public class CALVOFEN_Background_Adapter extends CALVOFEN_Thumb_Adapter {
    private final CALVOFEN_Bg_interface listener;

    public CALVOFEN_Background_Adapter(Context context, ArrayList<String> names, CALVOFEN_Bg_interface listener) {
        super(context, names, "effect/");
        this.listener = listener;
    }

    @Override
    void onTap(int position) {
        listener.onBgClick(position);
    }
}
