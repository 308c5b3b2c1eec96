package calvofen.bkm.autocutpastephoto.Fragments;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

/** The collage tab of My Creations: the collages saved by the collage screen. */
public class CALVOFEN_Collage_Fragment extends CALVOFEN_Creations_Fragment {
    @Override
    String kind() {
        return CALVOFEN_helper.COLLAGE_FOLDER;
    }
}
