package backend;

/**
 * A label of the home tab, as the app's FirstLabelModel reads it; sex is the users it sorts (0 men,
 * 1 women). The first label of a sex lists all its users, the others those who carry the label.
 */
public class Label {
    public int tag_id;
    public String tag_name;
    public transient int sex;

    public Label(int tag_id, String tag_name, int sex) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
        this.sex = sex;
    }
}
