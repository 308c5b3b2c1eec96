/*
 * Callback that hands its listener an int position through onCancleClick.
 */
package calvofen.bkm.autocutpastephoto.interfaces;

public interface CALVOFEN_Cancle_btn_interface {
    void onCancleClick(int position);
}
