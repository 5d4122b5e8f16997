package backend;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /yuyin/trad/..., /yuyin/tradzs/..., /yuyin/wxtrad/...: the coin packages and VIP plans, and
 * their orders. No payment service answers here: an order is stored unpaid, no key signs it, and
 * no coins or VIP days are given. /yuyin/hshare/shareafterjiachoujiang: a draw for a share.
 */
public class PayApi {

    /** Coin packages: {coins, price in yuan}. */
    static final int[][] COINS = {{60, 6}, {300, 30}, {980, 98}, {1980, 198}, {3880, 388}, {6480, 648}};
    /** VIP plans of men and of women: {months, price, price a month, coins given}. */
    static final int[][][] VIPS = {
            {{1, 30, 30, 100}, {3, 78, 26, 400}, {12, 288, 24, 2000}},
            {{1, 18, 18, 50}, {3, 48, 16, 200}, {12, 168, 14, 1000}}};
    static final String[][] PRIVILEGES = {{"尊贵标识", "昵称旁显示VIP标识"}, {"通话优惠", "语音通话享受会员价"}, {"优先推荐", "在首页优先展示"}};

    /** The packages of a pay type: 1 men's VIP, 2 women's VIP, any other coins. */
    static List<Map<String, Object>> packages(int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] p : type == 1 || type == 2 ? VIPS[type - 1] : COINS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("coin", p[0]);
            item.put("price", p[1]);
            if (p.length > 2) {
                item.put("unitPrice", p[2]);
                item.put("details", p[3]);
            }
            list.add(item);
        }
        return list;
    }

    /** A new unpaid order of the package of this type with these coins (or months) and price. */
    static Order order(Store store, String mobile, int type, int coin, int price, String way) {
        for (Map<String, Object> p : packages(type)) {
            if ((int) p.get("coin") == coin && (int) p.get("price") == price) {
                Order order = new Order();
                order.mobile = mobile;
                order.paytype = type;
                order.way = way;
                order.coin = coin;
                order.price = price;
                order.createtime = Store.now();
                synchronized (store) {
                    order.out_trade_no = String.valueOf(1000000 + store.orders.size() + 1);
                    store.orders.add(order);
                }
                return order;
            }
        }
        return null;
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/yuyin/trad/getrechargeparams", req -> Backend.okJson("", packages(0)));
        backend.route("/yuyin/trad/getPayTopic", req -> {
            List<Map<String, Object>> privileges = new ArrayList<>();
            for (String[] p : PRIVILEGES) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("introduction", p[0]);
                item.put("detail", p[1]);
                privileges.add(item);
            }
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("balloonVipPrivilegeList", privileges);
            topic.put("balloonPriceList", packages(req.i("type", 0)));
            return Backend.okJson("", topic);
        });
        // Alipay: data is the order string handed to the Alipay SDK, with no signature.
        backend.route("/yuyin/tradzs/generateorders", req -> {
            Map<?, ?> chosen = Backend.GSON.fromJson(req.p("tradparamModel"), Map.class);
            if (store.user(req.p("mobile")) == null || chosen == null) {
                return Backend.fail("下单失败");
            }
            Order order = order(store, req.p("mobile"), req.i("paytype", 0),
                    ((Number) chosen.get("coin")).intValue(), ((Number) chosen.get("price")).intValue(), "alipay");
            if (order == null) {
                return Backend.fail("套餐不存在");
            }
            String biz = "{\"out_trade_no\":\"" + order.out_trade_no + "\",\"total_amount\":\"" + order.price
                    + ".00\",\"subject\":\"" + (order.paytype == 1 || order.paytype == 2 ? order.coin + "个月VIP" : order.coin + "金币")
                    + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            return Backend.ok("下单成功", "biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + order.createtime + "&version=1.0");
        });
        // WeChat: the prepay parameters handed to the WeChat SDK, with no signature.
        backend.route("/yuyin/wxtrad/weixinetSgin", req -> {
            if (store.user(req.p("mobile")) == null) {
                return Backend.fail("下单失败");
            }
            int fee = req.i("total_fee", 0);
            Order order = fee % 100 != 0 ? null
                    : order(store, req.p("mobile"), req.i("paytype", 0), req.i("coin", 0), fee / 100, "wechat");
            if (order == null) {
                return Backend.fail("套餐不存在");
            }
            Map<String, Object> trade = new LinkedHashMap<>();
            trade.put("appid", "YOUR_WECHAT_APP_ID");
            trade.put("partnerId", "");
            trade.put("prepay_id", "wx" + order.out_trade_no);
            trade.put("nonce_str", order.out_trade_no);
            trade.put("timeStamp", String.valueOf(order.createtime));
            trade.put("sign", "");
            return Backend.result("1", "下单成功", Backend.GSON.toJson(trade));
        });
        backend.route("/yuyin/user/loadUserInfo", req -> {
            User user = store.user(req.p("mobile"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sex", "女".equals(user.sex) ? 1 : 0);
            info.put("vipstate", user.vipstate);
            info.put("vipnumdays", user.vipnumdays);
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("balloonUser", info);
            return Backend.okJson("", wrapper);
        });
        backend.route("/yuyin/hshare/shareafterjiachoujiang", req -> {
            User user = store.user(req.p("mobile"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            synchronized (store) {
                user.qiandaonumber++;
            }
            return Backend.ok("分享成功", null);
        });
    }
}
