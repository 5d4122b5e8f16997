package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic (动态) posted in a topic community: its text and its photos or voice clips.
 */
public class Dynamic {
    public int id;
    /** The community's id. */
    public int tag;
    /** The community's name. */
    public String name;
    /** The poster's phone. */
    public String mobile;
    /** The poster's phone and the time of posting: what the app ties the files to. */
    public String timeStamp;
    public String msg;
    /** 0 photos, 1 voice clips. */
    public int label;
    /** The keys of the uploaded photos or clips. */
    public final List<String> files = new ArrayList<>();
    /** Each clip's length in seconds (0 for a photo), in the order of files. */
    public final List<Integer> seconds = new ArrayList<>();
    public int createtime;
}
