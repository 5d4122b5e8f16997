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

    /** Orders of coins and VIP, oldest first. */
    public final List<Order> orders = new ArrayList<>();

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

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
