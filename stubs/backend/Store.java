package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's data, in memory. Methods that change it are synchronized on the store.
 */
public class Store {
    /** Users by phone number. */
    public final Map<String, User> users = new LinkedHashMap<>();
    private int nextUserid = 10001;

    /** Feedback: each is {mobile, yijian, createtime}. */
    public final List<Map<String, Object>> ideas = new ArrayList<>();

    /** Gifts sent, oldest first. */
    public final List<Gift> gifts = new ArrayList<>();

    /** What users earned from gifts and calls, oldest first. */
    public final List<Income> incomes = new ArrayList<>();

    /** Uploaded files (the Qiniu stand-in's bucket) by key. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    /** Dynamics posted in the communities, oldest first. */
    public final List<Dynamic> dynamics = new ArrayList<>();
    /** Files saved for a dynamic not posted yet, by the dynamic's timeStamp. */
    private final Map<String, Dynamic> drafts = new LinkedHashMap<>();
    private int nextDynamicId = 1;

    /** Orders of coins and VIP, oldest first. */
    public final List<Order> orders = new ArrayList<>();

    // Earnings, withdrawals, red envelopes, the sign-in wheel, web pages (EarningsApi)
    /** Withdrawals asked for, oldest first. */
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    /** Red envelopes won on the sign-in wheel, oldest first. */
    public final List<Envelope> envelopes = new ArrayList<>();
    /** The sectors of the sign-in wheel, in the wheel's order. */
    public final List<Prize> prizes = new ArrayList<>();
    /** The addresses of the web pages the app opens, by "id,type". */
    public final Map<String, String> pages = new LinkedHashMap<>();

    // Home: the home tab's ads and user labels (HomeApi)
    /** The home banner's ads, in the banner's order. */
    public final List<Advert> adverts = new ArrayList<>();
    /** The labels the home tab shows a page of users for, in tab order. */
    public final List<Label> labels = new ArrayList<>();

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /** A new user with the next market id. */
    public synchronized User addUser(String phone, String password) {
        User user = new User();
        user.id = users.size() + 1;
        user.userid = nextUserid++;
        user.phone = phone;
        user.password = password;
        users.put(phone, user);
        return user;
    }

    /** The dynamic posted under a timeStamp, or the draft that collects its files until it is. */
    public synchronized Dynamic dynamic(String timeStamp) {
        for (Dynamic dynamic : dynamics) {
            if (dynamic.timeStamp.equals(timeStamp)) {
                return dynamic;
            }
        }
        Dynamic draft = drafts.get(timeStamp);
        if (draft == null) {
            draft = new Dynamic();
            draft.timeStamp = timeStamp;
            drafts.put(timeStamp, draft);
        }
        return draft;
    }

    /** Posts the draft of a timeStamp (with the files saved so far) as a new dynamic. */
    public synchronized Dynamic post(String timeStamp) {
        Dynamic dynamic = dynamic(timeStamp);
        if (drafts.remove(timeStamp) != null) {
            dynamic.id = nextDynamicId++;
            dynamic.createtime = now();
            dynamics.add(dynamic);
        }
        return dynamic;
    }

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
