package calvofen.bkm.autocutpastephoto;

import java.io.File;

public class Utils {
    // Removes a saved creation; the lists read their folders again and no longer show it. False
    // when the file could not be deleted.
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
