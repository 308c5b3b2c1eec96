package calvofen.bkm.autocutpastephoto;

import java.io.File;

public class Utils {
    // Removes a saved creation; the lists read their folders again and no longer show it.
    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
