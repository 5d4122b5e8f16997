package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * /yuyin/user/...: what a voice call asks of the server: the peer's state, the rate and the
 * per-half-minute charge. The call screen asks the rate between the two sides when a call starts;
 * the server keeps that peer as the one the caller's charges are paid to.
 */
public class CallApi {

    static void register(Backend backend) {
        Store store = backend.store;
        Map<String, String> peers = new HashMap<>();
        backend.route("/yuyin/user/getStateByMobile", req -> {
            User user = store.user(req.p("mobile"));
            return user == null ? Backend.fail("用户不存在") : Backend.ok("", user.state);
        });
        backend.route("/yuyin/user/getShoufeiBz", req -> {
            User user = store.user(req.p("mobile"));
            User peer = store.user(req.p("mobiledf"));
            if (user == null || peer == null) {
                return Backend.fail("用户不存在");
            }
            synchronized (store) {
                peers.put(user.phone, peer.phone);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("call_duration", peer.call_duration);
            data.put("photo_address", peer.photo_address);
            data.put("nickname", peer.nickname);
            data.put("coin", user.coin);
            return Backend.ok("", data);
        });
        backend.route("/yuyin/user/updateCoins", req -> {
            User user = store.user(req.p("mobile"));
            int charge = req.i("shoufei", 0);
            if (user == null || charge < 0) {
                return Backend.fail("参数错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (store) {
                data.put("coin", user.coin);
                if (user.coin < charge) {
                    return Backend.result("1002", "余额不足", data);
                }
                user.coin -= charge;
                data.put("coin", user.coin);
                User peer = store.user(peers.get(user.phone));
                if (peer != null && charge > 0) {
                    Income income = new Income();
                    income.mobile = peer.phone;
                    income.nickname = user.nickname;
                    income.photo_address = user.photo_address;
                    income.type = 3;
                    income.coin = charge;
                    income.profit = charge;
                    income.createtime = Store.now();
                    store.incomes.add(income);
                }
            }
            return Backend.ok("扣费成功", data);
        });
    }
}
