package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;

import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Sticker_interface;

import java.util.ArrayList;

/** The stickers of assets sticker/, the selected one highlighted; a tap goes to the listener. */
public class CALVOFEN_Stickers_Adapter extends CALVOFEN_Thumb_Adapter {
    CALVOFEN_Sticker_interface listener;

    public CALVOFEN_Stickers_Adapter(Context context, ArrayList<String> names, CALVOFEN_Sticker_interface listener) {
        super(context, names, "sticker/");
        this.listener = listener;
    }

    @Override
    void onTap(int position) {
        listener.onStickerClick(position);
    }
}
