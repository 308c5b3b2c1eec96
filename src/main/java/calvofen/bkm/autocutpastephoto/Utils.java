// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto;

public class Utils {
    public static void deleteFile(String path) {
    }
}
