/*
 * Runs the multi-image picker that feeds the collage screen: a horizontal strip of image folders,
 * a three-column grid of the chosen folder's images, and a horizontal strip of the current picks.
 * Folder and image lists come from SCOTT_Helper, which is re-queried in onResume and on each
 * folder tap, and every list is bound through a freshly built adapter. The adapters report taps
 * back through the three callback interfaces, which edit the static selectedImageShow list and
 * then refresh the strips and the count label. The done button accepts 2 to 9 picks and passes
 * them on under the "paths" key. The back button clears all of this state and returns to the start
 * activity.
 */
package calvofen.bkm.autocutpastephoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_BucketAdapter;
import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_ImageAdapter;
import calvofen.bkm.autocutpastephoto.Adapters.CALVOFEN_SelectedImageAdapter;
import calvofen.bkm.autocutpastephoto.Model.CALVOFEN_BucketModel;
import calvofen.bkm.autocutpastephoto.helper.SCOTT_Helper;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Cancle_btn_interface;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Image_interface;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_bucket_interface;

import java.util.ArrayList;

public class CALVOFEN_Gallery_Activity extends AppCompatActivity implements CALVOFEN_bucket_interface, CALVOFEN_Image_interface, CALVOFEN_Cancle_btn_interface {

    RecyclerView BucketRecycler, imageRecycler, selectedImageRecycler;
    /**
     * Static, so the picks outlive any one instance; onCreate, init and onBackPressed each clear
     * it, and it is the very list handed to the selected-image adapter and to the collage intent.
     */
    public static ArrayList<String> selectedImageShow = new ArrayList<>();
    CALVOFEN_BucketAdapter bucketAdapter;
    CALVOFEN_ImageAdapter imageAdapter;
    CALVOFEN_SelectedImageAdapter selectedImageAdapter;
    Context mContext = this;

    /**
     * Both lists are replaced, not just refilled, whenever a helper query runs, so adapters must
     * be rebuilt afterwards, as every loader here does.
     */
    ArrayList<CALVOFEN_BucketModel> bucketModels = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();

    ProgressDialog progressDialog;

    TextView  selected_size_tv;

    ImageView back, done, line;

    LinearLayout tp_bar, btm_layer, top_r_linear, btm_r_linear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and fullscreen flags are set before setContentView, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_gallery);

        CALVOFEN_AppOpenManager.needToShow = true;


        // init must run first: Resize and all the setup below use the views it looks up.
        init();
        Resize();

        BucketRecycler.setHasFixedSize(true);
        BucketRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        imageRecycler.setHasFixedSize(true);
        imageRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));

        selectedImageRecycler.setHasFixedSize(true);
        selectedImageRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // The label starts at "( 0 )" because the list was just emptied.
        selectedImageShow.clear();


        selected_size_tv.setText("( " + selectedImageShow.size() + " )");

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Zero or one pick is refused; only a count from 2 to 9 reaches the collage
                // screen.
                if (selectedImageShow.size() == 1 || selectedImageShow.size() == 0)
                {
                    Toast.makeText(mContext, "Please Select At Least Two Images", Toast.LENGTH_LONG).show();
                }
                else if (selectedImageShow.size() > 9)
                {
                    Toast.makeText(mContext, "You Can Select Up To 9 photos", Toast.LENGTH_LONG ).show();
                }
                else
                {

                    progressDialog.show();
                    // The no-argument Handler posts to this thread's looper, so after 3000 ms the
                    // dialog closes and the next screen opens on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            progressDialog.dismiss();
                            Intent intent = new Intent(mContext, CALVOFEN_Collage_Making_Activity.class);
                            // The list goes in as a Serializable extra under "paths", and finish
                            // removes the picker from the back stack.
                            intent.putExtra("paths", selectedImageShow);
                            startActivity(intent);
                            finish();
                        }
                    },3000);

                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return, so folders and images are re-read from the
        // helper each time the screen comes back.
        super.onResume();

        bucketModels.clear();
        bucketModels = SCOTT_Helper.getImageBuckets(mContext);
        // With no images there is no folder; the empty id lists nothing.
        String id = bucketModels.isEmpty() ? "" : bucketModels.get(0).getId();
        imagePaths.clear();
        imagePaths = SCOTT_Helper.getImagesByBucket(mContext, id);

        imageAdapter = new CALVOFEN_ImageAdapter(mContext, imagePaths, this);
        imageRecycler.setAdapter(imageAdapter);

        bucketAdapter = new CALVOFEN_BucketAdapter(mContext, bucketModels,this);
        BucketRecycler.setAdapter(bucketAdapter);



        // A new adapter over the static list keeps picks made before the pause visible.
        selectedImageAdapter = new CALVOFEN_SelectedImageAdapter(mContext, selectedImageShow,this);
        selectedImageRecycler.setAdapter(selectedImageAdapter);

        selectedImageAdapter.notifyDataSetChanged();

        selected_size_tv.setText("( " + selectedImageShow.size() + " )");
    }


    @Override
    public void onBackPressed() {
        // The reset below runs only after the superclass handles back, then the start screen is
        // opened explicitly and this one finished.
        super.onBackPressed();
        // Puts the adapter's static border back to 0, the same field onBucketClick sets.
        CALVOFEN_BucketAdapter.border =0;

        bucketModels.clear();
        imagePaths.clear();

        selectedImageShow.clear();

        startActivity(new Intent(this, CALVOFEN_Start_Activity.class));
        finish();
    }

    private void Resize() {
        // Sizes scale from a 1080 x 1920 reference: on a 720 x 1280 screen the top bar is
        // 1280*150/1920 = 100 px tall and each button 720*90/1080 = 60 px square.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams ls1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height * 150) / 1920);
        tp_bar.setLayoutParams(ls1);

        int side = (width * 90) / 1080;
        LinearLayout.LayoutParams ls2 = new LinearLayout.LayoutParams(side, side);
        back.setLayoutParams(ls2);
       // back and done share one params object, so they are always the same size.
       done.setLayoutParams(ls2);

        int layerWidth = (width * 188) / 1080;
        LinearLayout.LayoutParams ls5 = new LinearLayout.LayoutParams(layerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        btm_layer.setLayoutParams(ls5);

        LinearLayout.LayoutParams ls3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height * 380) / 1920);
        top_r_linear.setLayoutParams(ls3);

        // On API 24 only, the bottom row's height follows screen height (250/1920); on every other
        // version it follows width, e.g. 1080*222/1080 = 222 px.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            LinearLayout.LayoutParams ls4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height * 250) / 1920);
            btm_r_linear.setLayoutParams(ls4);
        } else {
            LinearLayout.LayoutParams ls4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (width * 222) / 1080);
            btm_r_linear.setLayoutParams(ls4);
        }

        LinearLayout.LayoutParams ls6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height*12)/1920);
        line.setLayoutParams(ls6);

    }


    private void init() {
        BucketRecycler = findViewById(R.id.BucketRecycler);
        imageRecycler = findViewById(R.id.imageRecycler);
        selectedImageRecycler = findViewById(R.id.selected_image);
        line = findViewById(R.id.line);
        done = findViewById(R.id.done);
        tp_bar = findViewById(R.id.tp_bar);
        back = findViewById(R.id.back);

        selected_size_tv = findViewById(R.id.selected_size_tv);
        btm_layer = findViewById(R.id.btm_layer);
        top_r_linear = findViewById(R.id.top_r_linear);
        btm_r_linear = findViewById(R.id.btm_r_linear);

        // Built once here and reused by the done button; not cancelable, so the user cannot
        // dismiss it during the 3000 ms wait.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        selectedImageShow.clear();
    }

    @Override
    public void onBucketClick(String bucketItem, int border) {

        imagePaths.clear();
        imagePaths = SCOTT_Helper.getImagesByBucket(mContext, bucketItem);
        // Stores the value from the tap in the adapter's static field before redrawing the folder
        // strip, so the redraw sees the new value.
        CALVOFEN_BucketAdapter.border = border;
        bucketAdapter.notifyDataSetChanged();

        imageAdapter = new CALVOFEN_ImageAdapter(mContext, imagePaths, this);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();


    }


    @Override
    public void onImageClick(String imageItem, int position) {

        // Matching is by String equality, so the same path can never be picked twice.
        if (selectedImageShow.contains(imageItem)) {

            selectedImageShow.remove(imageItem);

        } else {
            // The 9 cap is checked only on adds, so removal still works with a full list; the
            // early return leaves the label and adapters untouched.
            if (selectedImageShow.size() == 9) {

                Toast.makeText(mContext, "You Can Select Up To 9 photos", Toast.LENGTH_LONG).show();

                return;
            }
            selectedImageShow.add(imageItem);

        }

        selected_size_tv.setText("( " + selectedImageShow.size() + " )");

        // The grid is redrawn after every toggle, and the selected strip gets a rebuilt adapter
        // over the same static list.
        imageAdapter.notifyDataSetChanged();

        selectedImageAdapter = new CALVOFEN_SelectedImageAdapter(mContext, selectedImageShow,this);
        selectedImageRecycler.setAdapter(selectedImageAdapter);

        selectedImageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCancleClick(int position) {
        selectedImageShow.remove(position);

        // Both adapters are notified because both show the same selection.
        imageAdapter.notifyDataSetChanged();
        selectedImageAdapter.notifyDataSetChanged();

        selected_size_tv.setText("( " + selectedImageShow.size() + " )");

    }


    /**
     * Reloads folders and images like onResume, but queries the helper off the main thread and
     * rebuilds adapters afterwards on the UI thread.
     */
    public class SetImages extends AsyncTask<Void, Void, Void> {


        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the blocking dialog is up while the
            // query runs.
            pd = new ProgressDialog(mContext);
            pd.setMessage("Please Wait");
            pd.setCancelable(false);
            pd.show();

            bucketModels.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread and reassigns the activity's own list fields, which
            // onPostExecute then reads.
            bucketModels = SCOTT_Helper.getImageBuckets(mContext);
            String id = bucketModels.isEmpty() ? "" : bucketModels.get(0).getId();
            imagePaths.clear();
            imagePaths = SCOTT_Helper.getImagesByBucket(mContext, id);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The outer-class reference is needed because plain this here is the AsyncTask, not
            // the callback target.
            imageAdapter = new CALVOFEN_ImageAdapter(mContext, imagePaths, CALVOFEN_Gallery_Activity.this);
            imageRecycler.setAdapter(imageAdapter);

            bucketAdapter = new CALVOFEN_BucketAdapter(mContext, bucketModels,CALVOFEN_Gallery_Activity.this);
            BucketRecycler.setAdapter(bucketAdapter);



            selectedImageAdapter = new CALVOFEN_SelectedImageAdapter(mContext, selectedImageShow, CALVOFEN_Gallery_Activity.this);
            selectedImageRecycler.setAdapter(selectedImageAdapter);

            selectedImageAdapter.notifyDataSetChanged();

            selected_size_tv.setText("( " + selectedImageShow.size() + " )");
            // The dialog closes only after all three adapters are bound.
            pd.dismiss();
        }
    }

}
