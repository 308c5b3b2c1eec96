/*
 * Shows one folder's image paths in square cells a third of the screen wide, loaded with Glide. A
 * cell is framed when its path is in CALVOFEN_Gallery_Activity.selectedImageShow, so the frame
 * follows that shared static collection, not this adapter, and the gallery must rebind after
 * changing it. A tap reports the path and position. The class also provides the Holder and
 * SELECTED colour that the bucket, selected-image and thumbnail adapters reuse.
 */
package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import calvofen.bkm.autocutpastephoto.CALVOFEN_Gallery_Activity;
import calvofen.bkm.autocutpastephoto.R;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Image_interface;

import java.util.ArrayList;

/** The images of one folder in a grid; the picked ones are framed. */
public class CALVOFEN_ImageAdapter extends RecyclerView.Adapter<CALVOFEN_ImageAdapter.Holder> {
    /**
     * Amber frame colour shared by several adapters.
     */
    static final int SELECTED = Color.rgb(255, 193, 7);

    Context context;
    ArrayList<String> paths;
    CALVOFEN_Image_interface listener;

    public CALVOFEN_ImageAdapter(Context context, ArrayList<String> paths, CALVOFEN_Image_interface listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // On a 1080 px screen each cell is 360 px square; integer division can leave up to 2 px
        // unused across the row.
        int side = context.getResources().getDisplayMetrics().widthPixels / 3;
        return new Holder(parent, side, side);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final String path = paths.get(position);
        Glide.with(context).load(path).into(holder.image);
        holder.itemView.setBackgroundColor(CALVOFEN_Gallery_Activity.selectedImageShow.contains(path) ? SELECTED : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onImageClick(path, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    // A picture in a frame, with a cancel mark and a name line for the lists that show them.
    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * mark and name are shown only by the adapters that make them visible; otherwise the
         * layout's visibility holds.
         */
        public ImageView image, mark;
        public TextView name;

        public Holder(ViewGroup parent, int width, int height) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.calvofen_item_image, parent, false));
            // These parameters replace the layout's own size; width or height may be MATCH_PARENT.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
            image = itemView.findViewById(R.id.image);
            mark = itemView.findViewById(R.id.mark);
            name = itemView.findViewById(R.id.name);
        }
    }
}
