/*
 * Callback that hands its listener an int position through onStickerClick.
 */
package calvofen.bkm.autocutpastephoto.interfaces;

public interface CALVOFEN_Sticker_interface {
    void onStickerClick(int position);
}
