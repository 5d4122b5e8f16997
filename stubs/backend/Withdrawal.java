package backend;

/**
 * A withdrawal asked for, as the app's UserTiXianLog writes and reads it: status 0 being paid out.
 */
public class Withdrawal {
    public String name;
    public String ali_mobile;
    /** yuan */
    public double profit;
    public String mobile;
    public int status;
    public int createtime;
}
