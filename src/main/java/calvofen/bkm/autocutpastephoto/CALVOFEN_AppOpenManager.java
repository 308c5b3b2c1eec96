package calvofen.bkm.autocutpastephoto;

/**
 * Whether an app-open ad may show when the app comes back to the front: screens set it while
 * they are open and clear it before an interstitial or the exit screen. No app-open ad loads.
 */
public class CALVOFEN_AppOpenManager {
    public static boolean needToShow;
}
