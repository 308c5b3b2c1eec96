package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import calvofen.bkm.autocutpastephoto.R;

import java.util.List;

/** The thumbnail strips of the editor and the text-sticker screen: one picture an item (an asset of a folder, or a bitmap), the selected one framed, a tap reported. */
public abstract class CALVOFEN_Thumb_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 frames nothing until a tap or a subclass sets it.
     */
    public int selected = -1;
    final Context context;
    private final List<?> items;
    private final String folder;

    CALVOFEN_Thumb_Adapter(Context context, List<?> items, String folder) {
        this.context = context;
        this.items = items;
        this.folder = folder;
    }

    abstract void onTap(int position);

    // The position shown selected.
    int highlighted() {
        return selected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.calvofen_item_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        Object item = items.get(position);
        if (item instanceof Bitmap) view.setImageBitmap((Bitmap) item);
        else ImageLoader.getInstance().displayImage("assets://" + folder + item, view);
        view.setBackgroundColor(position == highlighted() ? CALVOFEN_ImageAdapter.SELECTED : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subclass that overrides highlighted must update its own position, or the frame
                // will not follow this tap.
                selected = holder.getAdapterPosition();
                // Every row rebinds so the previous frame is cleared.
                notifyDataSetChanged();
                onTap(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
