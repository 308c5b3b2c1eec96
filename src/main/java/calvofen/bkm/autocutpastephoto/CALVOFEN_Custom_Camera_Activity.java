/*
 * Runs a full-screen camera and hands the captured photo on to the crop screen. Setup finds the
 * views, opens the camera in picture mode with flash off and the back lens, and sizes the controls
 * from the screen size. A tap on the capture control calls takePicture, and the result arrives in
 * the camera listener. The listener decodes the JPEG bytes to a Bitmap and passes it to
 * SaveBitmap, which writes the file in the background. On success SaveBitmap stores the file's Uri
 * in CALVOFEN_Utils.mUri, starts CALVOFEN_Image_Crop_Activity and finishes this screen; the
 * progress dialog is shared by both ends of the save.
 */
package calvofen.bkm.autocutpastephoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;
import java.io.FileOutputStream;

public class CALVOFEN_Custom_Camera_Activity extends AppCompatActivity {
    ImageView  capture,switch_cam, flash;
    Context mContext;
    CameraView camera_view;
    LinearLayout btm_bar;
    /**
     * Shown in SaveBitmap.onPreExecute and cancelled in onPostExecute; it is not cancelable, so
     * the user cannot dismiss it while the save runs.
     */
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_camera);
        // Setting this flag here and clearing it in the exit screen controls whether
        // CALVOFEN_AppOpenManager shows its ad while this screen is open.
        CALVOFEN_AppOpenManager.needToShow = true;
        // Must be set before init(), because init builds the ProgressDialog from mContext.
        mContext = this;
        init();
        // Runs after init() because it resizes views that init() looks up.
        resize();
    }

    private void resize() {
        int this_width = getResources().getDisplayMetrics().widthPixels;
        int this_height = getResources().getDisplayMetrics().heightPixels;

        // Sizes scale from a 1080 px wide reference. On a 720 px wide screen the icons get 108 *
        // 720 / 1080 = 72 px; multiplying before dividing keeps integer precision.
        int iconSize = 108 * this_width / 1080;
        LinearLayout.LayoutParams params_flash = new LinearLayout.LayoutParams(iconSize, iconSize);
        flash.setLayoutParams(params_flash);
        switch_cam.setLayoutParams(params_flash);

        // The capture control is larger: 144 px at 1080 wide, 96 px at 720 wide.
        int captureSize = 144 * this_width / 1080;
        LinearLayout.LayoutParams params_cap = new LinearLayout.LayoutParams(captureSize, captureSize);
        capture.setLayoutParams(params_cap);

        // The bar height scales from a 1920 px tall reference, so a 1280 px tall screen gives 300
        // * 1280 / 1920 = 200 px.
        RelativeLayout.LayoutParams btm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300 * this_height / 1920);
        btm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btm_bar.setLayoutParams(btm);


    }

    private void init()
    {
        // Screen size is stored in static fields that other classes can read.
        CALVOFEN_helper.width = getResources().getDisplayMetrics().widthPixels;
        CALVOFEN_helper.height = getResources().getDisplayMetrics().heightPixels;

        capture= findViewById(R.id.capture);
        switch_cam = findViewById(R.id.switch_cam);
        flash = findViewById(R.id.flash);
        camera_view = findViewById(R.id.camera_view);
        btm_bar = findViewById(R.id.btm_bar);
        progress = new ProgressDialog(mContext);
        progress.setMessage("Capturing...");
        progress.setCancelable(false);

        camera_init();

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture is delivered asynchronously to onPictureTaken, registered in
                // camera_init.
                camera_view.takePicture();
            }
        });


        switch_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flash control is disabled on the front lens and enabled on the back. In both
                // cases it is reset to OFF, so the icon matches the camera's state after the
                // switch.
                if (camera_view.getFacing() == Facing.BACK)
                {
                    camera_view.setFacing(Facing.FRONT);
                    flash.setEnabled(false);
                }
                else
                {
                    camera_view.setFacing(Facing.BACK);
                    flash.setEnabled(true);
                }
                flash.setImageResource(R.drawable.ic_flash_off);
                camera_view.setFlash(Flash.OFF);
            }
        });

        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles OFF, then ON, then AUTO, then back to OFF. Any other flash value falls
                // through to the last branch and resets to OFF.
                if (camera_view.getFlash() == Flash.OFF)
                {
                    flash.setImageResource(R.drawable.flash_on);
                    camera_view.setFlash(Flash.ON);
                }
                else if (camera_view.getFlash() == Flash.ON)
                {
                    flash.setImageResource(R.drawable.flash_auto);
                    camera_view.setFlash(Flash.AUTO);
                }
                else
                {
                    flash.setImageResource(R.drawable.ic_flash_off);
                    camera_view.setFlash(Flash.OFF);
                }
            }
        });

    }

    public void camera_init()
    {
        // Ties opening and closing the camera to this activity's lifecycle.
        camera_view.setLifecycleOwner(this);
        camera_view.setAudio(Audio.OFF);
        camera_view.open();
        camera_view.setFlash(Flash.OFF);
        camera_view.setFacing(Facing.BACK);
        camera_view.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        camera_view.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        camera_view.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // The full JPEG is decoded here on the main thread. SaveBitmap receives that
                // Bitmap and recycles it when it finishes.
                byte result_data[]=result.getData();
                new SaveBitmap(BitmapFactory.decodeByteArray(result_data, 0, result_data.length)).execute();
            }
        });
        camera_view.setMode(Mode.PICTURE);
        camera_view.setHdr(Hdr.ON);

    }

    @Override
    public void onBackPressed() {
        // Closes the camera before the activity leaves.
        camera_view.close();
        super.onBackPressed();
    }


    /**
     * Saves the captured Bitmap off the main thread. doInBackground returns null on success or the
     * exception text on failure, and onPostExecute branches on that value.
     */
    class SaveBitmap extends AsyncTask<String,String,String>
    {
        Bitmap b;
        File mypath;
        SaveBitmap(Bitmap bit){
            b=bit;

        }
        @Override
        public void onPreExecute()
        {

            progress.show();
            super.onPreExecute();
        }
        @Override
        public void onPostExecute(String result)
        {
            // A picture that could not be written is not handed on; the camera stays open for
            // another try.
            if (result != null)
            {
                progress.cancel();
                b.recycle();
                CALVOFEN_Utils.Toast(mContext, "Could not save the picture");
                return;
            }
            // Success path: the camera is closed and the bitmap is released before control moves
            // to the crop screen.
            camera_view.close();
            progress.cancel();
            b.recycle();
            System.gc();
            // The crop screen reads the picture from this static Uri.
            CALVOFEN_Utils.mUri = Uri.fromFile(mypath);
            startActivity(new Intent(mContext,CALVOFEN_Image_Crop_Activity.class));
            CALVOFEN_Custom_Camera_Activity.this.finish();

            super.onPostExecute(result);
        }
        @Override
        public String doInBackground(String... param)
        {
            Bitmap toSave = b;

            // The target folder is the external storage root plus the app_name string. mkdirs()
            // returns false if the folder already exists, and that result is not checked.
            String path = String.valueOf(Environment.getExternalStorageDirectory());
            String foldername = getResources().getString(R.string.app_name);

            File file = new File(path+"/"+foldername);
            file.mkdirs();
            // A fixed file name means each capture replaces the previous one; any old file is
            // deleted first.
            mypath = new File(file, "img.jpg");
            if(mypath.exists())
            {
                mypath.delete();
            }
            try
            {
                // On these two manufacturers the image is rotated: +90 degrees for the back lens
                // and -90 for the front. The lens is read from camera_view when the save runs.
                if (Build.MANUFACTURER.equalsIgnoreCase("samsung") || Build.MANUFACTURER.equalsIgnoreCase("oppo"))
                {
                    if (camera_view.getFacing() == Facing.BACK)
                        toSave = CALVOFEN_Utils.RotateBitmap(toSave, 90);
                    else
                        toSave = CALVOFEN_Utils.RotateBitmap(toSave, -90);
                }

                // If anything in this block throws, the stream is still closed and the error is
                // returned, so onPostExecute does not open the crop screen.
                try (FileOutputStream mFileOutStream = new FileOutputStream(mypath)) {
                    // JPEG quality 100 keeps the most detail for cropping.
                    toSave.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutStream);
                    mFileOutStream.flush();
                }
                toSave.recycle();
            }
            catch(Exception e)
            {
                Log.e("Save : ", "Failed"+e.toString());
                // The non-null text tells onPostExecute the save failed.
                return e.toString();
            }

            return null;
        }
    }


}
