/*
 * Binds image folders to a strip that reuses the grid's Holder with its name line shown. Binding
 * loads the cover with Glide, writes "name (count)" and paints the SELECTED colour behind the row
 * whose position equals the static border. A tap gives the listener the folder id and position.
 * Because border is static, the caller sets it and rebinds for the frame to move.
 */
package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import calvofen.bkm.autocutpastephoto.Model.CALVOFEN_BucketModel;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_bucket_interface;

import java.util.ArrayList;

/** The image folders in a strip: cover, name and count; the folder shown below is framed. */
public class CALVOFEN_BucketAdapter extends RecyclerView.Adapter<CALVOFEN_ImageAdapter.Holder> {
    /**
     * Position of the framed folder, shared by every instance; as an int it starts at 0, so the
     * first row is framed until it is set.
     */
    public static int border;

    Context context;
    ArrayList<CALVOFEN_BucketModel> buckets;
    CALVOFEN_bucket_interface listener;

    public CALVOFEN_BucketAdapter(Context context, ArrayList<CALVOFEN_BucketModel> buckets, CALVOFEN_bucket_interface listener) {
        this.context = context;
        this.buckets = buckets;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CALVOFEN_ImageAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is 300/1080 of the screen width: 300 px on a 1080 px screen, 200 on 720.
        CALVOFEN_ImageAdapter.Holder holder = new CALVOFEN_ImageAdapter.Holder(parent,
                context.getResources().getDisplayMetrics().widthPixels * 300 / 1080, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.name.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CALVOFEN_ImageAdapter.Holder holder, final int position) {
        final CALVOFEN_BucketModel bucket = buckets.get(position);
        Glide.with(context).load(bucket.getCover()).into(holder.image);
        holder.name.setText(bucket.getName() + " (" + bucket.getCount() + ")");
        holder.itemView.setBackgroundColor(position == border ? CALVOFEN_ImageAdapter.SELECTED : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the position captured at bind time, not the holder's current one.
                listener.onBucketClick(bucket.getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }
}
