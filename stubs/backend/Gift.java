package backend;

/**
 * A gift sent, as the app's SendGiftModel reads it: type 0 common, 1 limited, 2 special
 * (a confession, with confession_content).
 */
public class Gift {
    public int id;
    public String mobile;
    public String nickname;
    public String sex;
    public String photo_address;
    public String to_mobile;
    public String to_nickname;
    public String to_sex;
    public String to_photo_address;
    public String name;
    public String address;
    public int number;
    public int coin;
    public int type;
    public String confession_content;
    public int createtime;
}
