package backend;

/**
 * A line of a user's (to_mobile) missed calls or system notifications, as the app's
 * NotificationModel reads it: who (mobile, nickname, photoUrl), when, and for a notification its
 * content and contentType (0 and 7 link to a dynamic: "text@ios123@" + the dynamic's JSON).
 */
public class Notice {
    public transient String to_mobile;
    public String mobile;
    public String nickname;
    public String photoUrl;
    public String content;
    public int contentType;
    public int createtime;
    /** Whether to_mobile has listed it. */
    transient boolean read;
}
