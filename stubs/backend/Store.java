package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    // Communities, comments, likes and reads (CommunityApi)
    /** The topic communities, oldest first. */
    public final List<Community> communities = new ArrayList<>();
    /** Comments on dynamics, oldest first. */
    public final List<Comment> comments = new ArrayList<>();
    /** Likes of dynamics, oldest first. */
    public final List<Like> likes = new ArrayList<>();
    /** Each opening of a dynamic's details: {dynamic id, time}. */
    public final List<int[]> reads = new ArrayList<>();

    // Me and profiles (WodeApi)
    /** Reports of users, oldest first. */
    public final List<Report> reports = new ArrayList<>();
    /** Who blocked whom: "mobile,blocked mobile". */
    public final Set<String> blocks = new LinkedHashSet<>();
    /** The likes (for men) and skills (for women) users pick their labels from. */
    public final List<Skill> skills = new ArrayList<>();

    // Found tab, chat, gifts, missed calls, notifications (FoundApi)
    /** Chat messages, oldest first. */
    public final List<Chat> chats = new ArrayList<>();
    /** Missed calls, oldest first; to_mobile is the callee. */
    public final List<Notice> missedCalls = new ArrayList<>();
    /** System notifications, oldest first. */
    public final List<Notice> notices = new ArrayList<>();
    /** The gift catalogue. */
    public final List<SystemGift> systemGifts = new ArrayList<>(Arrays.asList(
            new SystemGift(1, "玫瑰", "gift/rose.png", 10, 0, 0, ""),
            new SystemGift(2, "棒棒糖", "gift/lollipop.png", 20, 0, 0, ""),
            new SystemGift(3, "香水", "gift/perfume.png", 100, 0, 0, ""),
            new SystemGift(4, "钻戒", "gift/ring.png", 520, 1, 10, ""),
            new SystemGift(5, "跑车", "gift/car.png", 1314, 1, 5, ""),
            new SystemGift(6, "表白气球", "gift/balloon.png", 99, 2, 0, "全站飘屏展示你的表白"),
            new SystemGift(7, "城堡", "gift/castle.png", 999, 2, 0, "城堡特效与表白飘屏")));

    // Home: the home tab's ads and user labels (HomeApi)
    /** The home banner's ads, in the banner's order. */
    public final List<Advert> adverts = new ArrayList<>();
    /** The labels the home tab shows a page of users for, in tab order. */
    public final List<Label> labels = new ArrayList<>();

    // Start: login, registration, verification codes, app versions (StartApi)
    /** The verification code last sent to each phone. */
    public final Map<String, VerifyCode> codes = new LinkedHashMap<>();
    /** The versions of the app put out, oldest first. */
    public final List<AppVersion> versions = new ArrayList<>();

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
