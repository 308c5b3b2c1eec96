// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto;

import androidx.appcompat.app.AppCompatActivity;

public class CALVOFEN_Collage_Making_Activity extends AppCompatActivity {
}
