package calvofen.bkm.autocutpastephoto.helper;

// Only declared as a field of the text-sticker screen, which never uses it: nothing to hold.
public class CALVOFEN_GradientManager {
}
