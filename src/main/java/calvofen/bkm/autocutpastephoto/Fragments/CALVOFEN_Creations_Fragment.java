/*
 * Each tab subclass names its folder through kind(). onCreateView builds a three-column grid whose
 * adapter reads the shared paths list, and onResume, which runs after it, refills that list from
 * the folder and tells the adapter. A tapped cell passes its path to the share screen through the
 * static CALVOFEN_helper.selected_file_path, not the intent.
 */
package calvofen.bkm.autocutpastephoto.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import calvofen.bkm.autocutpastephoto.CALVOFEN_Creation_Share_Delete_Activity;
import calvofen.bkm.autocutpastephoto.R;
import calvofen.bkm.autocutpastephoto.helper.CALVOFEN_helper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One tab of My Creations: a grid of the pictures saved in one creations folder, newest first. A
 * tap opens the creation share screen on the picture. The folder is read again each time the tab
 * resumes, so a picture deleted meanwhile is gone.
 */
public abstract class CALVOFEN_Creations_Fragment extends Fragment {
    /**
     * Filled only in onResume and read by the adapter; it is cleared and refilled in place, so the
     * adapter always holds the same list.
     */
    final ArrayList<String> paths = new ArrayList<>();
    RecyclerView grid;

    // The folder kind of this tab: CALVOFEN_helper.AUTO_CUT_FOLDER or COLLAGE_FOLDER.
    abstract String kind();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calvofen_fragment_creations, container, false);
        grid = view.findViewById(R.id.creations_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        grid.setAdapter(new CreationsAdapter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        File[] files = CALVOFEN_helper.creationsFolder(requireContext(), kind()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        // Newest modification time first; equal times fall back to the name in reverse, so a.png
        // and b.png saved in the same millisecond list as b.png, a.png.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.lastModified() != b.lastModified()
                        ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName());
            }
        });
        paths.clear();
        for (File file : files) paths.add(file.getAbsolutePath());
        // Rebinds every cell, since files may have been added, removed or reordered since the last
        // resume.
        grid.getAdapter().notifyDataSetChanged();
    }

    class CreationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.calvofen_item_creation, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the
            // cell itself is the view.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String path = paths.get(position);
            // The item layout's root must be an ImageView for this cast; binding Glide to the
            // fragment ties each load to the fragment's lifecycle.
            Glide.with(CALVOFEN_Creations_Fragment.this).load(path).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before starting the activity, because the share screen finds its picture
                    // in this static field.
                    CALVOFEN_helper.selected_file_path = path;
                    startActivity(new Intent(getActivity(), CALVOFEN_Creation_Share_Delete_Activity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
