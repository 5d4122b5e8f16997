package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The "me" tab and the profiles: a user's page and details, profile edits, likes/skills, reports,
 * blocks, the share card's QR code, the accept-calls switch and logout.
 */
public class WodeApi {
    static final String[] LIKES = {"唱歌", "聊天", "电影", "旅行", "游戏", "美食", "运动", "读书"};
    static final String[] SKILLS = {"哄睡", "唱歌", "讲故事", "情感咨询", "陪聊", "游戏陪玩", "声优", "星座"};

    static void register(Backend backend) {
        Store store = backend.store;
        synchronized (store) {
            for (int i = 0; i < LIKES.length; i++) {
                store.skills.add(new Skill(store.skills.size() + 1, 0, LIKES[i]));
            }
            for (int i = 0; i < SKILLS.length; i++) {
                store.skills.add(new Skill(store.skills.size() + 1, 1, SKILLS[i]));
            }
            store.pages.put("1,4", backend.url() + "/page/about.html");
            store.pages.put("2,5", backend.url() + "/page/agreement.html");
            store.pages.put("3,6", backend.url() + "/page/wanfa.html");
        }

        // The "me" tab's header.
        backend.route("/yuyin/user/wodeinfonew", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                return Backend.okJson("", profile(store, user));
            }
        });

        // The accept-calls switch: 0 takes calls, 2 do not disturb. This answer's success is "1".
        backend.route("/yuyin/user/updateAnswer", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                int answer = req.i("answer", 0);
                if (user.state != 1) {
                    user.state = answer;
                }
                user.answer = answer == 0 ? 1 : 0;
                JsonObject data = profile(store, user);
                data.remove("vipnumdays");
                return Backend.result("1", "修改成功", data);
            }
        });

        // A profile as someone sees it: with whether the viewer blocked that user.
        backend.route("/yuyin/user/getXiangQing", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile_to"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                JsonObject data = profile(store, user);
                data.addProperty("booleanlahei", store.blocks.contains(req.p("mobilecurrent") + "," + user.phone) ? 1 : 0);
                return Backend.okJson("", data);
            }
        });

        backend.route("/yuyin/user/getUserInfoBymobileModel", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                return Backend.okJson("", profile(store, user));
            }
        });

        // Stores what the edit sent: the strings it names and the numbers above 0.
        backend.route("/yuyin/user/updateUserInfoMoHu", req -> {
            JsonObject edit = new JsonParser().parse(req.p("userModel")).getAsJsonObject();
            synchronized (store) {
                User user = store.user(string(edit, "phone"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                if (string(edit, "nickname") != null) user.nickname = string(edit, "nickname");
                if (string(edit, "signature") != null) user.signature = string(edit, "signature");
                if (string(edit, "provinceName") != null) user.provinceName = string(edit, "provinceName");
                if (string(edit, "cityName") != null) user.cityName = string(edit, "cityName");
                if (string(edit, "personal_introduction") != null) user.personal_introduction = string(edit, "personal_introduction");
                if (number(edit, "personal_introduction_second") > 0) user.personal_introduction_second = number(edit, "personal_introduction_second");
                if (number(edit, "age") > 0) user.age = number(edit, "age");
                return Backend.ok("修改成功", profile(store, user));
            }
        });

        // Block (booleanlahei 0: not blocked yet) or unblock.
        backend.route("/yuyin/bangdan/lahei", req -> {
            synchronized (store) {
                if (store.user(req.p("mobile")) == null || store.user(req.p("mobilelahei")) == null) {
                    return Backend.fail("用户不存在");
                }
                String block = req.p("mobile") + "," + req.p("mobilelahei");
                if (req.i("booleanlahei", 0) == 0) {
                    store.blocks.add(block);
                    return Backend.ok("拉黑成功", null);
                }
                store.blocks.remove(block);
                return Backend.ok("解除拉黑成功", null);
            }
        });

        backend.route("/yuyin/bangdan/report", req -> {
            if (req.p("listreport").isEmpty()) {
                return Backend.fail("举报内容不能为空");
            }
            Report report = new Report();
            report.mobile = req.p("mobile");
            report.mobilebei = req.p("mobilebei");
            report.sex = req.i("sex", -1);
            report.listreport = req.p("listreport");
            report.photoUrl = req.p("photoUrl");
            report.createtime = Store.now();
            synchronized (store) {
                store.reports.add(report);
            }
            return Backend.ok("举报成功", null);
        });

        backend.route("/yuyin/bangdan/selectskill", req -> {
            int sex = req.i("sex", 0);
            List<Skill> list = new ArrayList<>();
            synchronized (store) {
                for (Skill skill : store.skills) {
                    if (skill.sex == sex) {
                        list.add(skill);
                    }
                }
            }
            return Backend.okJson("", list);
        });

        // The user's labels become the names sent (each once).
        backend.route("/yuyin/bangdan/insertusrela", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                user.skills = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(req.p("list").split(","))));
                user.skills.remove("");
                return Backend.ok("提交成功", null);
            }
        });

        // The share card: the download QR code of the platform with the user's invite, and its labels.
        backend.route("/yuyin/version/getQrCodeDownload", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                String qr = backend.url() + "/page/qrcode.png?platform=" + req.p("platform") + "&userid=" + user.userid;
                return Backend.ok(Backend.GSON.toJson(skills(user)), qr);
            }
        });

        // A user's own dynamics, newest first, as the community feeds give them.
        backend.route("/yuyin/dynamic/getUserDynamicALLnew", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                for (Dynamic dynamic : store.dynamics) {
                    if (user.phone.equals(dynamic.mobile)) {
                        list.add(0, CommunityApi.dynamic(store, dynamic, user.phone));
                    }
                }
            }
            return Backend.ok("", list);
        });

        // Logout: the device's login mark is dropped, so pushes for it stop.
        backend.route("/yuyin/user/yuyinlogout", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                user.login_id = null;
                return Backend.ok("退出成功", null);
            }
        });

        backend.route("/page/about.html", req -> page(req, "关于", "一款陪你说话、哄你入睡的语音交友软件."));
        backend.route("/page/agreement.html", req -> page(req, "用户协议", "注册即表示同意遵守本协议与社区规范."));
        backend.route("/page/wanfa.html", req -> page(req, "玩法介绍",
                "打开接听开关即可接到语音通话; 每分享一次得到一次抽奖机会; 收到的礼物和通话计入收益."));
    }

    /** A user as the app's UserModels reads it, with its labels, level, usable envelopes and earnings. */
    static JsonObject profile(Store store, User user) {
        JsonObject json = Backend.GSON.toJsonTree(user).getAsJsonObject();
        json.remove("password");
        json.remove("skills");
        json.remove("signdays");
        json.add("skillRelationModelList", Backend.GSON.toJsonTree(skills(user)));
        int sex = "男".equals(user.sex) ? 0 : 1;
        int value = sex == 1 ? user.charm_value : user.heroism_value;
        String level = "";
        for (Map<String, Object> item : BangdanApi.levels(sex)) {
            if ((int) item.get("coin") <= value) {
                level = (String) item.get("grade_name");
            }
        }
        json.addProperty("level", level);
        int hongbao = 0;
        for (Envelope envelope : store.envelopes) {
            if (user.phone.equals(envelope.mobile) && envelope.state == 0) {
                hongbao++;
            }
        }
        json.addProperty("hongbaonumber", hongbao);
        json.addProperty("profit", String.format(Locale.ROOT, "%.2f", EarningsApi.available(store, user.phone)));
        return json;
    }

    static List<Map<String, Object>> skills(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : user.skills) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("skills_name", name);
            list.add(item);
        }
        return list;
    }

    static String string(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int number(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static byte[] page(Req req, String title, String text) {
        req.header("Content-Type", "text/html; charset=utf-8");
        return ("<html><body><h3>" + title + "</h3><p>" + text + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
