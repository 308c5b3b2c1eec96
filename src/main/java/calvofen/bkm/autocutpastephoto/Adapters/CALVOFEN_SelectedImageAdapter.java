/*
 * Shows the picked paths in a strip, each cell 222/1080 of the screen wide and full height, with
 * the cancel mark visible. Binding only loads the picture. A mark tap reports the cell's current
 * position, so the listener is left to remove the path and notify the adapter.
 */
package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Cancle_btn_interface;

import java.util.ArrayList;

/** The picked images in a strip, each with a cancel mark that drops it. */
public class CALVOFEN_SelectedImageAdapter extends RecyclerView.Adapter<CALVOFEN_ImageAdapter.Holder> {
    Context context;
    ArrayList<String> paths;
    CALVOFEN_Cancle_btn_interface listener;

    public CALVOFEN_SelectedImageAdapter(Context context, ArrayList<String> paths, CALVOFEN_Cancle_btn_interface listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CALVOFEN_ImageAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 222 px on a 1080 px screen, 148 on 720.
        final CALVOFEN_ImageAdapter.Holder holder = new CALVOFEN_ImageAdapter.Holder(parent,
                context.getResources().getDisplayMetrics().widthPixels * 222 / 1080, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.mark.setVisibility(View.VISIBLE);
        // The click listener is set once per holder, so it asks for the position at click time
        // instead of keeping a bound one.
        holder.mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION means the item was removed or layout is pending; such taps are
                // ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onCancleClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CALVOFEN_ImageAdapter.Holder holder, int position) {
        Glide.with(context).load(paths.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
