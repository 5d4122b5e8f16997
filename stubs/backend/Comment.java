package backend;

/**
 * A comment on a dynamic: text, or a voice clip (content is then the clip's key), maybe a reply.
 */
public class Comment {
    public int id;
    public int dynamic_id;
    public int community_id;
    /** Who commented. */
    public String mobile;
    public String content;
    /** The clip's seconds, 0 for text. */
    public int second;
    /** 0 text, 1 voice. */
    public int label;
    /** 1: a reply to to_mobile. */
    public int reply;
    public String to_mobile;
    public String to_nickName;
    public int createtime;
}
