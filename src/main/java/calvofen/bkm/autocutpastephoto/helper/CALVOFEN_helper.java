package calvofen.bkm.autocutpastephoto.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import calvofen.bkm.autocutpastephoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Screen size and the saved creations: where they live and which one the share screens show. */
public class CALVOFEN_helper {
    public static final String AUTO_CUT_FOLDER = "Auto Cut";
    public static final String COLLAGE_FOLDER = "Collage";

    public static int width, height;
    public static String selected_file_path;

    // <external storage>/<app_name>/<kind>: the folder that one tab of My Creations lists.
    public static File creationsFolder(Context context, String kind) {
        File folder = new File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_name) + "/" + kind);
        folder.mkdirs();
        return folder;
    }

    // Saves an edited picture as a PNG among the auto-cut creations; the share screen opens on it.
    public static void saveBitmap(Activity activity, Context context, Bitmap bitmap, String name) {
        selected_file_path = writePng(bitmap, new File(creationsFolder(context, AUTO_CUT_FOLDER), name + ".png"));
    }

    public static String writePng(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("Save", "Failed " + e);
        }
        return file.getAbsolutePath();
    }
}
