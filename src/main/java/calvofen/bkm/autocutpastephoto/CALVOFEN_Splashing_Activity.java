// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto;

import androidx.appcompat.app.AppCompatActivity;

public class CALVOFEN_Splashing_Activity extends AppCompatActivity {
    public static String banner = "", fullscreen = "", nativeid = "";
}
