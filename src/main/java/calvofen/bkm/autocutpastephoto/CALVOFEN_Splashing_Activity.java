package calvofen.bkm.autocutpastephoto;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: holds the ad unit ids every screen reads and opens the home screen. */
public class CALVOFEN_Splashing_Activity extends AppCompatActivity {
    public static String banner = "banner";
    public static String fullscreen = "fullscreen";
    public static String nativeid = "native";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, CALVOFEN_Start_Activity.class));
        finish();
    }
}
