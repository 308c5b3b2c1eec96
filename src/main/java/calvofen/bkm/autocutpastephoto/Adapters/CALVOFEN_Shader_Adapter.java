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

public class CALVOFEN_Shader_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int border;

    public CALVOFEN_Shader_Adapter(Context context, CALVOFEN_ShaderInterface listener) {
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
