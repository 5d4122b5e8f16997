package backend;

/**
 * A red envelope (红包) of a user (mobile), as the app's EnvelopeModel reads it: state 0 usable,
 * 2 expired.
 */
public class Envelope {
    public int id;
    public String mobile;
    /** yuan */
    public int value;
    public String typename;
    public String content;
    public int expirationtime;
    public int state;
    public int createtime;
}
