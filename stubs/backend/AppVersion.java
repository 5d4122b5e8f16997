package backend;

/**
 * A version of the app put out for the update check, with its package.
 */
public class AppVersion {
    public int version_code;
    public String version_desc;
    /** 0 forced, 1 normal. */
    public int update_flag;
    public transient byte[] apk;
}
