// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import calvofen.bkm.autocutpastephoto.Model.CALVOFEN_BucketModel;
import calvofen.bkm.autocutpastephoto.interfaces.*;

import java.util.ArrayList;

public class CALVOFEN_ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    

    public CALVOFEN_ImageAdapter(Context context, ArrayList<String> paths, CALVOFEN_Image_interface listener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
