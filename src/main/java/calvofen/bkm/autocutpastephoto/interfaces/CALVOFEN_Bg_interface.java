/*
 * Callback that hands its listener an int position when onBgClick fires.
 */
package calvofen.bkm.autocutpastephoto.interfaces;

public interface CALVOFEN_Bg_interface {
    void onBgClick(int position);
}
