// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class CALVOFEN_Custom_Font_Adapter extends BaseAdapter {
    public static int bord;
    public ArrayList<String> font_lists;

    public CALVOFEN_Custom_Font_Adapter(ArrayList<String> font_lists, Context context) {
        this.font_lists = font_lists;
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
        return null;
    }
}
