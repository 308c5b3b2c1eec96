// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.Fragments;

import androidx.fragment.app.Fragment;

public class CALVOFEN_Collage_Fragment extends Fragment {
}
