package backend;

/**
 * A chat message between two users, as the app's ReturnChatModel.DataBean reads it: contentType
 * 0 text, 1 voice (an uploaded key), 2 image (an uploaded key), 6 a gift ("name-address", second =
 * number), 36 a call record (content "hh:mm:ss", "00:00:00" when nobody answered); second is the
 * voice length. The names and avatars of both sides are taken when it is sent.
 */
public class Chat {
    public int id;
    public String mobile;
    public String to_mobile;
    public int whosend;
    public String content;
    public int contentType;
    public int second;
    public String nickName;
    public String userLogo;
    public String to_nickName;
    public String to_userLogo;
    public int createtime;
    /** Whether to_mobile has listed it. */
    transient boolean read;
}
