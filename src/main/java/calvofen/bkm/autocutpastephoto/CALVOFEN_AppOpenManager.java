// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto;

public class CALVOFEN_AppOpenManager {
    public static boolean needToShow;
}
