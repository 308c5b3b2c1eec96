// SKELETON: compile-only placeholder, to be replaced by the real class.
package calvofen.bkm.autocutpastephoto.Model;

public class CALVOFEN_BucketModel {
    String id;

    public String getId() {
        return id;
    }
}
