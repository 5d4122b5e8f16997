package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The found tab's endpoints: one-to-one chat (/yuyin/community/userChatList, insertChat,
 * userTalked), gifts (/yuyin/bangdan/getGiftList, sendgift), missed calls and system notifications
 * (/yuyin/community/getUsermisscall, getUsernotification, and callStart and callRecord, where the
 * voice-call cloud reports each call's start and end), and /yuyin/user/checkphone, the user's own
 * record.
 */
public class FoundApi {

    static void register(Backend backend) {
        Store store = backend.store;

        // The user's own record (the gift screens read coin and photo_address); the login popup
        // registers a phone that has none and asks the password of one that has.
        backend.route("/yuyin/user/checkphone", req -> {
            if (req.p("mobile").isEmpty()) {
                return Backend.fail("手机号不能为空");
            }
            User user = store.user(req.p("mobile"));
            if (user == null) {
                return Backend.ok("当前手机号可用于注册新会员", null);
            }
            JsonObject json;
            synchronized (store) {
                json = Backend.GSON.toJsonTree(user).getAsJsonObject();
            }
            json.remove("password");
            return Backend.okJson("", json);
        });

        backend.route("/yuyin/community/userChatList", req -> {
            String mobile = req.p("mobile");
            String peer = req.p("to_mobile");
            List<Chat> between = new ArrayList<>();
            synchronized (store) {
                for (Chat chat : store.chats) {
                    if (chat.mobile.equals(mobile) && chat.to_mobile.equals(peer)
                            || chat.mobile.equals(peer) && chat.to_mobile.equals(mobile)) {
                        between.add(chat);
                    }
                }
                // A page of the history, the newest first: page 1 is the last pageSize messages.
                int size = Math.max(1, req.i("pageSize", 10));
                int end = between.size() - (Math.max(1, req.i("pageNum", 1)) - 1) * size;
                between = end <= 0 ? new ArrayList<>() : new ArrayList<>(between.subList(Math.max(0, end - size), end));
                for (Chat chat : between) {
                    if (chat.to_mobile.equals(mobile)) {
                        chat.read = true;
                    }
                }
            }
            return Backend.ok("", between);
        });

        backend.route("/yuyin/community/insertChat", req -> {
            Chat chat = Backend.GSON.fromJson(req.p("chatmodel"), Chat.class);
            if (chat == null || store.user(chat.mobile) == null || store.user(chat.to_mobile) == null) {
                return Backend.fail("用户不存在");
            }
            if (chat.content == null || chat.content.isEmpty()) {
                return Backend.fail("内容不能为空");
            }
            return Backend.okJson("发送成功", addChat(store, chat));
        });

        // The users this one has talked with, the latest talk first, with the messages not read yet.
        backend.route("/yuyin/community/userTalked", req -> {
            String mobile = req.p("mobile");
            Map<String, Map<String, Object>> talked = new LinkedHashMap<>();
            synchronized (store) {
                List<Chat> chats = new ArrayList<>(store.chats);
                Collections.reverse(chats);
                for (Chat chat : chats) {
                    boolean mine = chat.mobile.equals(mobile);
                    if (!mine && !chat.to_mobile.equals(mobile)) {
                        continue;
                    }
                    User peer = store.user(mine ? chat.to_mobile : chat.mobile);
                    Map<String, Object> row = talked.get(peer.phone);
                    if (row == null) {
                        row = new LinkedHashMap<>();
                        row.put("mobile", peer.phone);
                        row.put("nickName", peer.nickname);
                        row.put("userLogo", peer.photo_address);
                        row.put("call_duration", peer.call_duration);
                        row.put("unreadnumber", 0);
                        talked.put(peer.phone, row);
                    }
                    if (!mine && !chat.read) {
                        row.put("unreadnumber", (int) row.get("unreadnumber") + 1);
                    }
                }
            }
            return Backend.ok("", new ArrayList<>(talked.values()));
        });

        backend.route("/yuyin/bangdan/getGiftList", req -> {
            int tab = req.i("tabindex", 0);
            List<SystemGift> gifts = new ArrayList<>();
            synchronized (store) {
                for (SystemGift gift : store.systemGifts) {
                    if (gift.type == tab) {
                        gifts.add(gift);
                    }
                }
                return Backend.okJson("", gifts);
            }
        });

        // A gift: the price of the catalogue times the number leaves the sender's coins, becomes the
        // receiver's income and charm and the sender's heroism, and shows in their chat.
        backend.route("/yuyin/bangdan/sendgift", req -> {
            Gift gift = Backend.GSON.fromJson(req.p("sendGiftModel"), Gift.class);
            User from = gift == null ? null : store.user(gift.mobile);
            User to = gift == null ? null : store.user(gift.to_mobile);
            if (from == null || to == null || from == to || gift.number < 1) {
                return Backend.fail("参数错误");
            }
            synchronized (store) {
                SystemGift item = null;
                for (SystemGift each : store.systemGifts) {
                    if (each.name.equals(gift.name) && each.type == gift.type) {
                        item = each;
                    }
                }
                if (item == null) {
                    return Backend.fail("礼物不存在");
                }
                if (item.type == 1 && item.sold_number + gift.number > item.number) {
                    return Backend.fail("礼物已售罄");
                }
                int cost = item.coin * gift.number;
                if (from.coin < cost) {
                    return Backend.fail("余额不足");
                }
                from.coin -= cost;
                from.heroism_value += cost;
                to.charm_value += cost;
                item.sold_number += gift.number;
                gift.address = item.address;
                gift.coin = cost;
                gift.nickname = from.nickname;
                gift.sex = from.sex;
                gift.photo_address = from.photo_address;
                gift.to_nickname = to.nickname;
                gift.to_sex = to.sex;
                gift.to_photo_address = to.photo_address;
                gift.createtime = Store.now();
                gift.id = store.gifts.size() + 1;
                store.gifts.add(gift);

                Income income = new Income();
                income.mobile = to.phone;
                income.nickname = from.nickname;
                income.photo_address = from.photo_address;
                income.type = item.type;
                income.gift_name = item.name;
                income.address = item.address;
                income.number = gift.number;
                income.coin = cost;
                income.profit = cost;
                income.createtime = gift.createtime;
                store.incomes.add(income);

                Chat chat = new Chat();
                chat.mobile = from.phone;
                chat.to_mobile = to.phone;
                chat.content = item.name + "-" + item.address;
                chat.contentType = 6;
                chat.second = gift.number;
                addChat(store, chat);

                Notice notice = notice(from, to.phone);
                notice.content = "送给你 " + item.name + " x " + gift.number;
                notice.contentType = 2;
                store.notices.add(notice);
            }
            return Backend.ok("赠送成功", null);
        });

        // The voice-call cloud's start of a call: both sides are busy (state 1) until its end.
        backend.route("/yuyin/community/callStart", req -> {
            synchronized (store) {
                for (String phone : new String[]{req.p("mobile"), req.p("to_mobile")}) {
                    User user = store.user(phone);
                    if (user != null && user.state == 0) {
                        user.state = 1;
                    }
                }
            }
            return Backend.ok("", null);
        });

        // The voice-call cloud's record of an ended call: seconds talked, 0 when nobody answered,
        // which is a missed call of the callee. Both sides are free again.
        backend.route("/yuyin/community/callRecord", req -> {
            User caller = store.user(req.p("mobile"));
            User callee = store.user(req.p("to_mobile"));
            int seconds = req.i("seconds", 0);
            if (caller == null || callee == null) {
                return Backend.fail("用户不存在");
            }
            synchronized (store) {
                for (User user : new User[]{caller, callee}) {
                    if (user.state == 1) {
                        user.state = 0;
                    }
                }
                if (seconds == 0) {
                    store.missedCalls.add(notice(caller, callee.phone));
                }
                Chat chat = new Chat();
                chat.mobile = caller.phone;
                chat.to_mobile = callee.phone;
                chat.content = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
                chat.contentType = 36;
                addChat(store, chat);
            }
            return Backend.ok("", null);
        });

        backend.route("/yuyin/community/getUsermisscall", req -> page(store, store.missedCalls, req, 10));
        backend.route("/yuyin/community/getUsernotification", req -> page(store, store.notices, req, 5));
    }

    /** Stores a chat message with the two sides' names and avatars as they are now. */
    static Chat addChat(Store store, Chat chat) {
        synchronized (store) {
            User from = store.user(chat.mobile);
            User to = store.user(chat.to_mobile);
            chat.id = store.chats.size() + 1;
            chat.nickName = from.nickname;
            chat.userLogo = from.photo_address;
            chat.to_nickName = to.nickname;
            chat.to_userLogo = to.photo_address;
            chat.createtime = Store.now();
            store.chats.add(chat);
            return chat;
        }
    }

    /** A line for toMobile about the user from, now. */
    static Notice notice(User from, String toMobile) {
        Notice notice = new Notice();
        notice.to_mobile = toMobile;
        notice.mobile = from.phone;
        notice.nickname = from.nickname;
        notice.photoUrl = from.photo_address;
        notice.createtime = Store.now();
        return notice;
    }

    /** A page (pageNum from 1, pageSize or the app's size) of the user's lines, the newest first. */
    private static Object page(Store store, List<Notice> all, Req req, int defaultSize) {
        String mobile = req.p("mobile");
        List<Notice> mine = new ArrayList<>();
        synchronized (store) {
            for (Notice notice : all) {
                if (notice.to_mobile.equals(mobile)) {
                    mine.add(0, notice);
                }
            }
            int size = Math.max(1, req.i("pageSize", defaultSize));
            int from = (Math.max(1, req.i("pageNum", 1)) - 1) * size;
            mine = from >= mine.size() ? new ArrayList<>() : new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size)));
            for (Notice notice : mine) {
                notice.read = true;
            }
            return Backend.okJson("", mine);
        }
    }
}
