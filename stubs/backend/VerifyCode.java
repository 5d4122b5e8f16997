package backend;

/**
 * A verification code sent to a phone (by SMS on the real server).
 */
public class VerifyCode {
    public String phone;
    public String code;
    /** When it was sent, in milliseconds. */
    public long time;
}
