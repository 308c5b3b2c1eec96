package calvofen.bkm.autocutpastephoto.Model;

/** One image folder of the phone: its id, its name, its newest image (the cover) and how many it holds. */
public class CALVOFEN_BucketModel {
    String id, name, cover;
    int count;

    public CALVOFEN_BucketModel(String id, String name, String cover) {
        this.id = id;
        this.name = name;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCount() {
        return count;
    }

    public void addImage() {
        count++;
    }
}
