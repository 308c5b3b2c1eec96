/*
 * Callback that hands its listener an int position through onShaderClick.
 */
package calvofen.bkm.autocutpastephoto.interfaces;

public interface CALVOFEN_ShaderInterface {
    void onShaderClick(int position);
}
