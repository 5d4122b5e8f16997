package backend;

/**
 * One income of a user (mobile), as the app's UserIncomeModel reads it: type 0, 1, 2 a gift of
 * that kind, 3 a call, 4 promotion; nickname and photo_address are the payer's.
 */
public class Income {
    public String mobile;
    public String nickname;
    public String photo_address;
    public int type;
    public String gift_name;
    public String address;
    public int number;
    public int coin;
    public int profit;
    public int createtime;
}
