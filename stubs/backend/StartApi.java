package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start of the app: verification codes, registration, login, password reset, the main
 * screen's session and badges, and the update check with its package download.
 */
public class StartApi {
    /** A phone gets one code a minute. */
    static final long CODE_INTERVAL = 60000;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("/yuyin/version/sendVerification_code", req -> {
            String phone = req.p("mobile");
            if (!phone.matches("1\\d{10}")) {
                return Backend.fail("非法参数");
            }
            synchronized (store) {
                VerifyCode last = store.codes.get(phone);
                long now = System.currentTimeMillis();
                if (last != null && now - last.time < CODE_INTERVAL) {
                    return Backend.result("1003", "发送过于频繁", null);
                }
                VerifyCode code = new VerifyCode();
                code.phone = phone;
                code.code = String.format("%06d", RANDOM.nextInt(1000000));
                code.time = now;
                store.codes.put(phone, code);
            }
            return Backend.ok("发送成功", null);
        });

        backend.route("/yuyin/user/register", req -> {
            String phone = req.p("mobile");
            synchronized (store) {
                if (store.user(phone) != null) {
                    return Backend.fail("该手机号已注册");
                }
                if (!useCode(store, phone, req.p("verCode"))) {
                    return Backend.fail("验证码错误");
                }
                if (req.p("password").isEmpty()) {
                    return Backend.fail("密码不能为空");
                }
                User user = store.addUser(phone, req.p("password"));
                user.login_id = req.p("login_id");
            }
            return Backend.ok("注册成功", null);
        });

        backend.route("/yuyin/user/registerSex", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                if (req.p("nickname").isEmpty() || !(req.p("sex").equals("男") || req.p("sex").equals("女"))) {
                    return Backend.fail("请填写昵称和性别");
                }
                user.nickname = req.p("nickname");
                user.sex = req.p("sex");
                user.RegistrationID = req.p("RegistrationID");
                user.login_id = req.p("login_id");
                return Backend.ok("设置成功", user);
            }
        });

        // The app reads status 1001 with "密码错误" as a wrong password and "登录成功" as a login.
        backend.route("/yuyin/user/login", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("该手机号未注册");
                }
                if (!user.password.equals(req.p("password"))) {
                    return Backend.ok("密码错误", null);
                }
                user.login_id = req.p("login_id");
                user.RegistrationID = req.p("RegistrationID");
                return Backend.ok("登录成功", user);
            }
        });

        backend.route("/yuyin/user/forgotpassword", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("该手机号未注册");
                }
                if (!useCode(store, user.phone, req.p("verCode"))) {
                    return Backend.fail("验证码错误");
                }
                user.password = req.p("password");
                user.login_id = req.p("login_id");
                user.RegistrationID = req.p("RegistrationID");
                return Backend.ok("登录成功", user);
            }
        });

        // The session and the badges of the main screen: the found tab counts the chat messages,
        // missed calls and notifications not listed yet, the me tab the draws and envelopes to use.
        backend.route("/yuyin/community/getUnreadMessage", req -> {
            Map<String, Object> home = new LinkedHashMap<>();
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                home.put("sex", user == null ? "" : user.sex);
                home.put("login_id", user == null ? null : user.login_id);
                int number = 0;
                int wodenumber = 0;
                if (user != null) {
                    for (Chat chat : store.chats) {
                        number += chat.to_mobile.equals(user.phone) && !chat.read ? 1 : 0;
                    }
                    for (Notice notice : store.missedCalls) {
                        number += notice.to_mobile.equals(user.phone) && !notice.read ? 1 : 0;
                    }
                    for (Notice notice : store.notices) {
                        number += notice.to_mobile.equals(user.phone) && !notice.read ? 1 : 0;
                    }
                    wodenumber = user.qiandaonumber;
                    for (Envelope envelope : store.envelopes) {
                        wodenumber += user.phone.equals(envelope.mobile) && envelope.state == 0 ? 1 : 0;
                    }
                }
                home.put("number", number);
                home.put("wodenumber", wodenumber);
            }
            return Backend.okJson("", home);
        });

        // The newest version; none newer than the caller's gives update_flag 2.
        backend.route("/yuyin/version/info", req -> {
            Map<String, Object> info = new LinkedHashMap<>();
            synchronized (store) {
                AppVersion newest = store.versions.isEmpty() ? null : store.versions.get(store.versions.size() - 1);
                if (newest == null || newest.version_code <= req.i("versionCode", 0)) {
                    info.put("version_code", req.i("versionCode", 0));
                    info.put("update_flag", 2);
                } else {
                    info.put("version_code", newest.version_code);
                    info.put("version_desc", newest.version_desc);
                    info.put("update_flag", newest.update_flag);
                    info.put("download_link", backend.url() + "/yuyin/version/download?version_code=" + newest.version_code);
                }
            }
            return Backend.okJson("", info);
        });

        // The package of a version, from the link /version/info gives.
        backend.route("/yuyin/version/download", req -> {
            synchronized (store) {
                for (AppVersion version : store.versions) {
                    if (version.version_code == req.i("version_code", -1)) {
                        req.header("Content-Type", "application/vnd.android.package-archive");
                        return version.apk;
                    }
                }
            }
            req.status(404);
            return "no such version";
        });
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    private static boolean useCode(Store store, String phone, String code) {
        VerifyCode sent = store.codes.get(phone);
        if (sent == null || !sent.code.equals(code)) {
            return false;
        }
        store.codes.remove(phone);
        return true;
    }
}
