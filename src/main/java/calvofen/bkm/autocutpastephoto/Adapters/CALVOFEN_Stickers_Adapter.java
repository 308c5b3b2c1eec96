package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import calvofen.bkm.autocutpastephoto.R;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_Utils;
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_Sticker_interface;

import java.util.ArrayList;

/** The stickers of assets sticker/, the selected one highlighted; a tap goes to the listener. */
public class CALVOFEN_Stickers_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int selected = -1;
    Context mContext;
    ArrayList<String> stickers;
    CALVOFEN_Sticker_interface listener;

    public CALVOFEN_Stickers_Adapter(Context context, ArrayList<String> names, CALVOFEN_Sticker_interface listener) {
        mContext = context;
        stickers = names;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.calvofen_item_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ImageView thumb = (ImageView) holder.itemView;
        thumb.setImageBitmap(CALVOFEN_Utils.getBitmapFromAsset(mContext, "sticker/" + stickers.get(position)));
        thumb.setBackgroundColor(position == selected ? Color.YELLOW : Color.TRANSPARENT);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
