// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.helper;

import android.content.Context;

import calvofen.bkm.autocutpastephoto.Model.CALVOFEN_BucketModel;

import java.util.ArrayList;

public class SCOTT_Helper {
    public static ArrayList<CALVOFEN_BucketModel> getImageBuckets(Context context) {
        return new ArrayList<>();
    }

    public static ArrayList<String> getImagesByBucket(Context context, String bucketId) {
        return new ArrayList<>();
    }
}
