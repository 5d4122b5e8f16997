package backend;

/**
 * A report of a user: who reported whom, the reasons (comma-joined) and the screenshot's key.
 */
public class Report {
    public String mobile;
    public String mobilebei;
    public int sex;
    public String listreport;
    public String photoUrl;
    public int createtime;
}
