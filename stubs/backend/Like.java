package backend;

/**
 * A like (赞) of a dynamic: one per user and dynamic.
 */
public class Like {
    public int dynamic_id;
    public int community_id;
    /** Who liked. */
    public String mobile;
    /** The poster liked. */
    public String from_mobile;
    public int createtime;
}
