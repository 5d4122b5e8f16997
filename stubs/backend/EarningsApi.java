package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /yuyin/trad/... and /yuyin/hshare/...: what a user earned from gifts, calls and promotion, its
 * withdrawal (提现), the red envelopes won on the sign-in wheel and the coins earned by sharing.
 * /yuyin/activity/selectIpById: the addresses of the app's web pages.
 */
public class EarningsApi {

    /** Coins earned make yuan at the price coins are sold at (60 coins for 6 yuan). */
    static final int COINS_PER_YUAN = PayApi.COINS[0][0] / PayApi.COINS[0][1];
    /** Withdrawals start at this many yuan. */
    static final int MIN_WITHDRAWAL = 100;
    /** A red envelope won can be used for this long (seconds). */
    static final int ENVELOPE_DAYS = 7 * 24 * 3600;
    static final String REWARD_POLICY = "好友通过你的邀请链接注册遇音, 你将获得推广收益, 领取后计入我的收益, 可提现";

    static User userById(Store store, int userid) {
        synchronized (store) {
            for (User user : store.users.values()) {
                if (user.userid == userid) {
                    return user;
                }
            }
            return null;
        }
    }

    /** The yuan a user can still withdraw: all it earned, less what it asked to withdraw, in cents. */
    static double available(Store store, String mobile) {
        synchronized (store) {
            int coins = 0;
            for (Income income : store.incomes) {
                if (mobile.equals(income.mobile)) {
                    coins += income.profit;
                }
            }
            long cents = Math.round(coins * 100.0 / COINS_PER_YUAN);
            for (Withdrawal withdrawal : store.withdrawals) {
                if (mobile.equals(withdrawal.mobile)) {
                    cents -= Math.round(withdrawal.profit * 100);
                }
            }
            return cents / 100.0;
        }
    }

    /** A page (pageNum from 1, pageSize rows, 10 unless sent) of a list, newest first. */
    static <T> List<T> page(List<T> oldestFirst, Req req) {
        List<T> list = new ArrayList<>(oldestFirst);
        Collections.reverse(list);
        int size = req.i("pageSize", 10);
        int from = Math.max(0, (req.i("pageNum", 1) - 1) * size);
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Collections.addAll(store.prizes,
                new Prize(1, "充值满6元可用", 1, 1, 6),
                new Prize(2, "谢谢参与", 0, 3, 0),
                new Prize(3, "充值满30元可用", 3, 1, 30),
                new Prize(4, "谢谢参与", 0, 3, 0),
                new Prize(5, "充值满98元可用", 10, 1, 98),
                new Prize(6, "谢谢参与", 0, 3, 0));
        store.pages.put("0,3", backend.url() + "/page/banned.html");

        backend.route("/yuyin/trad/getProfitparams", req -> {
            String mobile = req.p("mobile");
            if (store.user(mobile) == null) {
                return Backend.fail("用户不存在");
            }
            double call = 0;
            double gift = 0;
            synchronized (store) {
                for (Income income : store.incomes) {
                    if (mobile.equals(income.mobile) && income.type == 3) {
                        call += income.profit;
                    } else if (mobile.equals(income.mobile) && income.type <= 2) {
                        gift += income.profit;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", mobile);
            data.put("profit", available(store, mobile));
            data.put("coins_call", call);
            data.put("coins_gift", gift);
            return Backend.okJson("", data);
        });
        backend.route("/yuyin/trad/getprofitDetails", req -> {
            List<Income> mine = new ArrayList<>();
            synchronized (store) {
                for (Income income : store.incomes) {
                    if (req.p("mobile").equals(income.mobile)) {
                        mine.add(income);
                    }
                }
            }
            return Backend.okJson("", page(mine, req));
        });
        backend.route("/yuyin/trad/tixian", req -> {
            Withdrawal withdrawal = Backend.GSON.fromJson(req.p("userTiXianLog"), Withdrawal.class);
            if (withdrawal == null || store.user(withdrawal.mobile) == null) {
                return Backend.fail("用户不存在");
            }
            if (withdrawal.name == null || withdrawal.name.isEmpty() || withdrawal.ali_mobile == null || withdrawal.ali_mobile.isEmpty()) {
                return Backend.fail("真实姓名和支付宝账号不能为空");
            }
            synchronized (store) {
                if (withdrawal.profit > available(store, withdrawal.mobile)) {
                    return Backend.fail("提现金额不能大于待提现金额");
                }
                if (withdrawal.profit < MIN_WITHDRAWAL) {
                    return Backend.fail("提现金额不能小于" + MIN_WITHDRAWAL + "元");
                }
                withdrawal.status = 0;
                withdrawal.createtime = Store.now();
                store.withdrawals.add(withdrawal);
            }
            return Backend.ok("提现申请已提交", null);
        });
        backend.route("/yuyin/trad/getTiXianList", req -> {
            List<Withdrawal> mine = new ArrayList<>();
            synchronized (store) {
                for (Withdrawal withdrawal : store.withdrawals) {
                    if (req.p("mobile").equals(withdrawal.mobile)) {
                        mine.add(withdrawal);
                    }
                }
            }
            return Backend.okJson("", page(mine, req));
        });

        // The user's red envelopes, newest first; those past their date are expired.
        backend.route("/yuyin/hshare/getzijiyouhuijuan", req -> {
            List<Envelope> mine = new ArrayList<>();
            synchronized (store) {
                for (Envelope envelope : store.envelopes) {
                    if (req.p("mobile").equals(envelope.mobile)) {
                        if (envelope.state == 0 && envelope.expirationtime < Store.now()) {
                            envelope.state = 2;
                        }
                        mine.add(0, envelope);
                    }
                }
            }
            return Backend.okJson("", mine);
        });
        // Opening the sign-in page signs the user in for the day: the wheel's sectors (tips), and
        // the user's draws left and days signed in (data).
        backend.route("/yuyin/hshare/getSignWoData", req -> {
            User user = store.user(req.p("mobile"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (store) {
                user.signdays.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                data.put("mobile", user.phone);
                data.put("photo_address", user.photo_address);
                data.put("sex", user.sex);
                data.put("coin", user.coin);
                data.put("nickname", user.nickname);
                data.put("cishu", user.qiandaonumber);
                data.put("tianshu", user.signdays.size());
                return Backend.okJson(Backend.GSON.toJson(store.prizes), data);
            }
        });
        // The wheel stopped: a draw is used up and, on a prize, its red envelope stored; tips is the
        // number of draws left.
        backend.route("/yuyin/hshare/createhongbaojuan", req -> {
            User user = store.user(req.p("mobile"));
            Prize drawn = Backend.GSON.fromJson(req.p("envelopeParamModel"), Prize.class);
            if (user == null || drawn == null) {
                return Backend.fail("参数错误");
            }
            synchronized (store) {
                Prize prize = null;
                for (Prize p : store.prizes) {
                    if (p.id == drawn.id) {
                        prize = p;
                    }
                }
                if (prize == null) {
                    return Backend.fail("没有这个奖品");
                }
                if (user.qiandaonumber < 1) {
                    return Backend.fail("你的抽奖次数为0");
                }
                user.qiandaonumber--;
                if (prize.dengfen == 3) {
                    return Backend.ok(String.valueOf(user.qiandaonumber), null);
                }
                Envelope envelope = new Envelope();
                envelope.id = store.envelopes.size() + 1;
                envelope.mobile = user.phone;
                envelope.value = prize.value;
                envelope.typename = "充值红包";
                envelope.content = prize.content;
                envelope.createtime = Store.now();
                envelope.expirationtime = envelope.createtime + ENVELOPE_DAYS;
                envelope.state = 0;
                store.envelopes.add(envelope);
                return Backend.ok(String.valueOf(user.qiandaonumber), null);
            }
        });

        backend.route("/yuyin/hshare/getMyShareProfit", req -> {
            User user = userById(store, req.i("userid", 0));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (store) {
                data.put("profit", user.share_profit);
                data.put("carry_profit", user.share_carry_profit);
                data.put("number", user.share_number);
                data.put("reward_policy", REWARD_POLICY);
            }
            return Backend.okJson("", data);
        });
        // The coins earned by promotion and not claimed yet become a promotion income (type 4).
        backend.route("/yuyin/hshare/receiveShareProfit", req -> {
            User user = userById(store, req.i("userid", 0));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            synchronized (store) {
                if (user.share_carry_profit < 1) {
                    return Backend.fail("当前没有可领取的金币");
                }
                Income income = new Income();
                income.mobile = user.phone;
                income.nickname = user.nickname;
                income.photo_address = user.photo_address;
                income.type = 4;
                income.coin = user.share_carry_profit;
                income.profit = user.share_carry_profit;
                income.createtime = Store.now();
                store.incomes.add(income);
                user.share_carry_profit = 0;
                return Backend.ok("领取成功, 已计入我的收益", null);
            }
        });

        backend.route("/yuyin/activity/selectIpById", req -> {
            String ip = store.pages.get(req.p("id") + "," + req.p("type"));
            if (ip == null) {
                return Backend.fail("页面不存在");
            }
            return Backend.okJson("", Collections.singletonMap("ip", ip));
        });
        backend.route("/page/banned.html", req -> {
            req.header("Content-Type", "text/html; charset=utf-8");
            return ("<html><body><h3>封禁规则</h3><p>发布情色内容、故意挂断电话、骂人爆粗口、"
                    + "索要礼物或发布广告的账号, 经举报核实后将被警告或封禁.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        });
    }
}
