package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.graphics.Bitmap;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_ShaderInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The textures of assets textture/, the one at border highlighted; a tap goes to the listener. */
public class CALVOFEN_Shader_Adapter extends CALVOFEN_Thumb_Adapter {
    public static int border = -1;
    CALVOFEN_ShaderInterface listener;

    public CALVOFEN_Shader_Adapter(Context context, CALVOFEN_ShaderInterface listener) {
        super(context, textures(context), null);
        this.listener = listener;
    }

    // The textures are tiny: decoded here, so the strip needs no image loader.
    private static List<Bitmap> textures(Context context) {
        List<Bitmap> textures = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("textture")) {
                textures.add(CALVOFEN_Utils.getBitmapFromAsset(context, "textture/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return textures;
    }

    @Override
    int highlighted() {
        return border;
    }

    @Override
    void onTap(int position) {
        listener.onShaderClick(position);
    }
}
