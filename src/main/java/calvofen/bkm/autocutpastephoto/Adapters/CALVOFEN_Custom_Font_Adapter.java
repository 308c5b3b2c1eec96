/*
 * Lists font file names for a ListView-style widget, reusing convertView as the row's TextView.
 * Each row shows the name without its extension in the font itself, loaded from assets Fonts/, and
 * is yellow when its position equals the static bord.
 */
package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import calvofen.bkm.autocutpastephoto.R;

import java.util.ArrayList;

/** The fonts of assets Fonts/, each name shown in its own font, the one at bord highlighted. */
public class CALVOFEN_Custom_Font_Adapter extends BaseAdapter {
    /**
     * -1 highlights no row; static, so every instance shares it.
     */
    public static int bord = -1;
    public ArrayList<String> font_lists;
    Context mContext;

    public CALVOFEN_Custom_Font_Adapter(ArrayList<String> font_lists, Context context) {
        this.font_lists = font_lists;
        mContext = context;
    }

    @Override
    public int getCount() {
        return font_lists.size();
    }

    @Override
    public Object getItem(int position) {
        return font_lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.calvofen_item_font, parent, false));
        String font = font_lists.get(position);
        // Only the last extension is dropped: "Roboto.ttf" becomes "Roboto", "a.b.otf" becomes
        // "a.b", and a name without a dot is unchanged.
        name.setText(font.replaceFirst("\\.[^.]*$", ""));
        // A Typeface is created from assets on every bind; nothing is cached.
        name.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + font));
        name.setBackgroundColor(position == bord ? Color.YELLOW : Color.TRANSPARENT);
        return name;
    }
}
