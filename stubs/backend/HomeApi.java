package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The home tab and the heart wall: the banner's ads, the labels and their users, the user search,
 * the random call, the gift records and confessions, the rankings and the intimacy board, all
 * computed from the stored users and gifts.
 */
public class HomeApi {

    static final int DAY = 24 * 3600;
    /** Each charge of a call (an income of type 3) pays for half a minute of talk. */
    static final int SECONDS_PER_CHARGE = 30;
    private static final Random RANDOM = new Random();

    static String sexName(int sex) {
        return sex == 0 ? "男" : "女";
    }

    /** A user as the user models read it, with its level (0-8) and without its password. */
    static JsonObject bean(User user) {
        JsonObject bean = Backend.GSON.toJsonTree(user).getAsJsonObject();
        bean.remove("password");
        int sex = "女".equals(user.sex) ? 1 : 0;
        int value = sex == 1 ? user.charm_value : user.heroism_value;
        int level = 0;
        List<Map<String, Object>> levels = BangdanApi.levels(sex);
        for (int i = 0; i < levels.size(); i++) {
            if ((int) levels.get(i).get("coin") <= value) {
                level = i;
            }
        }
        bean.addProperty("moneylevel", level);
        return bean;
    }

    /** A page (pageNum from 1, pageSize rows, 10 unless sent) of a list in its order. */
    static <T> List<T> slice(List<T> list, Req req) {
        int size = req.i("pageSize", 10);
        int from = Math.max(0, (req.i("pageNum", 1) - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /** Seconds of calls the user was paid for since a time. */
    static int callSeconds(Store store, String mobile, int since) {
        int seconds = 0;
        for (Income income : store.incomes) {
            if (income.type == 3 && mobile.equals(income.mobile) && income.createtime >= since) {
                seconds += SECONDS_PER_CHARGE;
            }
        }
        return seconds;
    }

    /**
     * Ranking tab 0 and 1: coins given in gifts in the last day / ever (as heroism_value); tab 2 and
     * 3: coins received in gifts in the last day / ever (as charm_value). coin is the seconds of
     * paid calls taken in the same time.
     */
    static List<JsonObject> ranking(Store store, int tab) {
        boolean charm = tab >= 2;
        int since = tab % 2 == 0 ? Store.now() - DAY : 0;
        Map<String, Integer> sums = new LinkedHashMap<>();
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (Gift gift : store.gifts) {
                if (gift.createtime >= since) {
                    sums.merge(charm ? gift.to_mobile : gift.mobile, gift.coin, Integer::sum);
                }
            }
            for (Map.Entry<String, Integer> sum : sums.entrySet()) {
                User user = store.user(sum.getKey());
                if (user != null) {
                    JsonObject bean = bean(user);
                    bean.addProperty(charm ? "charm_value" : "heroism_value", sum.getValue());
                    bean.addProperty("coin", callSeconds(store, user.phone, since));
                    list.add(bean);
                }
            }
        }
        String key = charm ? "charm_value" : "heroism_value";
        list.sort((a, b) -> b.get(key).getAsInt() - a.get(key).getAsInt());
        return list;
    }

    /**
     * The intimacy board, tab 0: the last day, 1: the last 7 days, 2: ever. A pair is two users who
     * gave each other gifts; its intimacy is the coins of those gifts, both ways.
     */
    static List<Map<String, Object>> closes(Store store, int tab) {
        int since = tab == 0 ? Store.now() - DAY : tab == 1 ? Store.now() - 7 * DAY : 0;
        Map<String, Map<String, Object>> pairs = new LinkedHashMap<>();
        synchronized (store) {
            for (Gift gift : store.gifts) {
                if (gift.createtime < since) {
                    continue;
                }
                String key = gift.mobile.compareTo(gift.to_mobile) < 0 ? gift.mobile + "," + gift.to_mobile : gift.to_mobile + "," + gift.mobile;
                Map<String, Object> pair = pairs.get(key);
                if (pair == null) {
                    pair = new LinkedHashMap<>();
                    pair.put("mobile", gift.mobile);
                    pair.put("nickname", gift.nickname);
                    pair.put("sex", gift.sex);
                    pair.put("photo_address", gift.photo_address);
                    pair.put("to_mobile", gift.to_mobile);
                    pair.put("to_nickname", gift.to_nickname);
                    pair.put("to_sex", gift.to_sex);
                    pair.put("to_photo_address", gift.to_photo_address);
                    pair.put("intimacy", 0);
                    pairs.put(key, pair);
                }
                pair.put("intimacy", (int) pair.get("intimacy") + gift.coin);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>(pairs.values());
        list.sort((a, b) -> (int) b.get("intimacy") - (int) a.get("intimacy"));
        return list;
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Collections.addAll(store.labels,
                new Label(1, "推荐", 1), new Label(2, "温柔", 1), new Label(3, "御姐", 1),
                new Label(4, "推荐", 0), new Label(5, "暖男", 0), new Label(6, "大叔", 0));
        Collections.addAll(store.adverts,
                new Advert("advert/sign.png", "每日签到抽红包", 2, ""),
                new Advert("advert/share.png", "邀请好友赚金币", 1, ""));

        backend.route("/yuyin/hshare/gethomeadvertsing", req -> {
            synchronized (store) {
                return Backend.okJson("", store.adverts);
            }
        });
        backend.route("/yuyin/user/getLabel", req -> {
            List<Label> labels = new ArrayList<>();
            synchronized (store) {
                for (Label label : store.labels) {
                    if (label.sex == req.i("sex", 0)) {
                        labels.add(label);
                    }
                }
            }
            return Backend.okJson("", labels);
        });
        backend.route("/yuyin/user/selectuserbylabel", req -> {
            int sex = req.i("sex", 0);
            int tag = req.i("label", -1);
            List<JsonObject> users = new ArrayList<>();
            synchronized (store) {
                Label first = null;
                boolean known = false;
                for (Label label : store.labels) {
                    if (label.sex == sex && first == null) {
                        first = label;
                    }
                    known |= label.sex == sex && label.tag_id == tag;
                }
                if (!known) {
                    return Backend.fail("没有该标签");
                }
                for (User user : store.users.values()) {
                    if (sexName(sex).equals(user.sex) && (first.tag_id == tag || user.labels.contains(tag))) {
                        users.add(bean(user));
                    }
                }
            }
            return Backend.ok("", EarningsApi.page(users, req));
        });
        backend.route("/yuyin/user/selectuserbychoose", req -> {
            String nickname = req.p("nickname").trim();
            List<JsonObject> users = new ArrayList<>();
            synchronized (store) {
                for (User user : store.users.values()) {
                    if (!nickname.isEmpty() && user.nickname != null && user.nickname.contains(nickname)) {
                        users.add(bean(user));
                    }
                }
            }
            return Backend.okJson("", users);
        });
        backend.route("/yuyin/bangdan/randomcalls", req -> {
            List<String> free = new ArrayList<>();
            synchronized (store) {
                for (User user : store.users.values()) {
                    if (sexName(req.i("sex", 0)).equals(user.sex) && user.state == 0 && user.answer == 1
                            && !user.phone.equals(req.p("mobile"))) {
                        free.add(user.phone);
                    }
                }
            }
            return free.isEmpty() ? Backend.fail("暂无可通话的用户") : Backend.ok("", free.get(RANDOM.nextInt(free.size())));
        });
        backend.route("/yuyin/bangdan/userChatListfenye", req -> {
            synchronized (store) {
                Gift latest = null;
                for (Gift gift : store.gifts) {
                    if (gift.type == 2) {
                        latest = gift;
                    }
                }
                return Backend.okJson(latest == null ? "{}" : Backend.GSON.toJson(latest),
                        EarningsApi.page(store.gifts, req));
            }
        });
        backend.route("/yuyin/bangdan/getConfessionList", req -> {
            List<Gift> confessions = new ArrayList<>();
            synchronized (store) {
                for (Gift gift : store.gifts) {
                    if (gift.type == 2) {
                        confessions.add(gift);
                    }
                }
            }
            return Backend.okJson("", EarningsApi.page(confessions, req));
        });
        backend.route("/yuyin/bangdan/selectBangDan", req -> {
            List<JsonObject> ranking = ranking(store, req.i("tabindex", 0));
            return ranking.isEmpty() ? Backend.fail("暂无数据") : Backend.ok("", slice(ranking, req));
        });
        backend.route("/yuyin/bangdan/selectcloseBytabindex", req -> Backend.okJson("", closes(store, req.i("tabindex", 0))));
    }
}
