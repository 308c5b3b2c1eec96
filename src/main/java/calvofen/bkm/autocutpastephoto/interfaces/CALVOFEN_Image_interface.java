/*
 * Callback that passes both a path string and a position to onImageClick.
 */
package calvofen.bkm.autocutpastephoto.interfaces;

public interface CALVOFEN_Image_interface {
    void onImageClick(String path, int position);
}
