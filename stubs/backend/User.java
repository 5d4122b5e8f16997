package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A user as the app's user models read it (field names as in the app's JSON).
 */
public class User {
    public int id;
    public int userid;
    public String phone;
    public String password;
    public String nickname;
    public String sex = "";
    public String login_id;
    public String RegistrationID;
    public String photo_address;
    public String photo_address2;
    public String photo_address3;
    public String photo_address4;
    public String photo_address5;
    public String photo_address6;
    public String signature;
    public String provinceName;
    public String cityName;
    public int age;
    public int coin;
    /** 魅力值 (gifts received) */
    public int charm_value;
    /** 英雄值 (coins spent on gifts) */
    public int heroism_value;
    public int heat_value;
    /** 0 free, 1 busy, other: do not disturb */
    public int state;
    /** 1: takes calls */
    public int answer = 1;
    public int call_duration;
    public int call_rate;
    public int current_rates;
    public int usercpid;
    public int vipstate;
    /** The day VIP ends, yyyy-MM-dd. */
    public String vipnumdays;
    public int boolearn_sealed;
    public int warning_number;
    /** Draws left (抽奖机会), one granted for each share. */
    public int qiandaonumber;

    // Sign-in and share-to-earn (EarningsApi)
    /** The days (yyyy-MM-dd) the user opened the sign-in page. */
    public Set<String> signdays = new TreeSet<>();
    /** People who joined through the user's invite link. */
    public int share_number;
    /** Coins earned by promotion so far, and the part not claimed yet. */
    public int share_profit;
    public int share_carry_profit;

    // Profile (WodeApi)
    /** The key of the recorded voice introduction, and its seconds. */
    public String personal_introduction;
    public int personal_introduction_second;
    /** The names of the likes / skills the user picked. */
    public List<String> skills = new ArrayList<>();

    // Home (HomeApi)
    /** The tag_ids of the home labels the user is listed under. */
    public Set<Integer> labels = new TreeSet<>();
}
