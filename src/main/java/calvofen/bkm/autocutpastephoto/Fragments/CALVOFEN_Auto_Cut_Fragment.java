package calvofen.bkm.autocutpastephoto.Fragments;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

/** The auto-cut tab of My Creations: the edited pictures saved by the editor. */
public class CALVOFEN_Auto_Cut_Fragment extends CALVOFEN_Creations_Fragment {
    @Override
    String kind() {
        return CALVOFEN_helper.AUTO_CUT_FOLDER;
    }
}
