package backend;

/**
 * A topic community (话题): photo topics (label 0) or voice topics (label 1).
 */
public class Community {
    public int id;
    public String name;
    /** 0 photos, 1 voice clips. */
    public int label;
    public String introduction;
    /** The key of its cover image. */
    public String photoUrl;
    /** 1: a digest (精) topic. */
    public int is_digest;
    /** Who created it (null for the ones the service started with). */
    public String mobile;
    /** Listed only once reviewed; one a user creates waits for review. */
    public boolean checked;
}
