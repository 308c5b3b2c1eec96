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
import calvofen.bkm.autocutpastephoto.interfaces.CALVOFEN_ShaderInterface;

import java.io.IOException;

/** The textures of assets textture/, the one at border highlighted; a tap goes to the listener. */
public class CALVOFEN_Shader_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int border = -1;
    Context mContext;
    String[] textures = new String[0];
    CALVOFEN_ShaderInterface listener;

    public CALVOFEN_Shader_Adapter(Context context, CALVOFEN_ShaderInterface listener) {
        mContext = context;
        this.listener = listener;
        try {
            textures = context.getAssets().list("textture");
        } catch (IOException e) {
            e.printStackTrace();
        }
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
        thumb.setImageBitmap(CALVOFEN_Utils.getBitmapFromAsset(mContext, "textture/" + textures[position]));
        thumb.setBackgroundColor(position == border ? Color.YELLOW : Color.TRANSPARENT);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShaderClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return textures.length;
    }
}
