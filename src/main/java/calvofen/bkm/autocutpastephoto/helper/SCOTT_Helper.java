/*
 * Both queries read the same three columns of the phone's external images, newest added first, and
 * close their cursor when done. getImageBuckets walks every row once, grouping by bucket id;
 * getImagesByBucket lets the content resolver filter by one id and returns only the paths.
 */
package calvofen.bkm.autocutpastephoto.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import calvofen.bkm.autocutpastephoto.Model.CALVOFEN_BucketModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The phone's image folders (MediaStore buckets) and the file paths of their images, newest first. */
public class SCOTT_Helper {
    /**
     * Order matters: rows are read by index, 0 the bucket id, 1 the folder name, 2 the file path.
     */
    static final String[] COLUMNS = {MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    static final String NEWEST_FIRST = MediaStore.Images.Media.DATE_ADDED + " DESC";

    public static ArrayList<CALVOFEN_BucketModel> getImageBuckets(Context context) {
        // Keeps insertion order, so the bucket holding the newest image comes first.
        LinkedHashMap<String, CALVOFEN_BucketModel> buckets = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, null, null, NEWEST_FIRST)) {
            // A null cursor ends the loop at once, giving an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                CALVOFEN_BucketModel bucket = buckets.get(id);
                if (bucket == null) {
                    // Rows come newest first, so the first row met for a bucket holds its cover.
                    bucket = new CALVOFEN_BucketModel(id, cursor.getString(1), cursor.getString(2));
                    buckets.put(id, bucket);
                }
                bucket.addImage();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    public static ArrayList<String> getImagesByBucket(Context context, String bucketId) {
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucketId}, NEWEST_FIRST)) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(2));
            }
        }
        return paths;
    }
}
