/*
 * Callback that passes a bucket id string and a position to onBucketClick.
 */
package calvofen.bkm.autocutpastephoto.interfaces;

public interface CALVOFEN_bucket_interface {
    void onBucketClick(String bucketId, int position);
}
