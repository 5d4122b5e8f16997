package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * /yuyin/dynamic/... (posting dynamics), /yuyin/auth/... (upload tokens, photo keys) and the
 * upload host the Qiniu SDK sends files to (the path "/": the app's setting turns the SDK's
 * upload URL into this server), which keeps each file under its key.
 */
public class DynamicApi {
    /** What the stand-in signs its upload tokens with; it never leaves the server. */
    private static final byte[] SECRET = "evtazo backend stand-in".getBytes(StandardCharsets.UTF_8);
    private static final String ACCESS_KEY = "evtazo";

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/yuyin/auth/simpleupload", req -> Backend.ok("获取成功", token(Store.now() + 3600)));

        // The upload host, answering as the SDK expects: a request id header, JSON, and an
        // error status with {"error":...} when the token is bad or out of date.
        backend.route("/", req -> {
            req.header("X-Reqid", Long.toHexString(System.nanoTime()));
            byte[] file = req.file("file");
            if (!valid(req.p("token"))) {
                req.status(401);
                return Collections.singletonMap("error", "bad token");
            }
            if (file == null) {
                req.status(400);
                return Collections.singletonMap("error", "file not specified");
            }
            synchronized (store) {
                store.files.put(req.p("key"), file);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("key", req.p("key"));
            answer.put("fsize", file.length);
            return answer;
        });

        // A user's photo slot (photocode 1..6) gets the new key; the old file is removed.
        backend.route("/yuyin/auth/deleteQiNiu", req -> {
            synchronized (store) {
                User user = store.user(req.p("mobile"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                if (!req.p("fileoldkey").equals("-1")) {
                    store.files.remove(req.p("fileoldkey"));
                }
                String key = req.p("filenewkey");
                switch (req.i("photocode", 1)) {
                    case 1: user.photo_address = key; break;
                    case 2: user.photo_address2 = key; break;
                    case 3: user.photo_address3 = key; break;
                    case 4: user.photo_address4 = key; break;
                    case 5: user.photo_address5 = key; break;
                    case 6: user.photo_address6 = key; break;
                    default: return Backend.fail("参数错误");
                }
            }
            return Backend.ok("修改成功", null);
        });

        // One uploaded photo or clip of a dynamic, tied to it by the dynamic's timeStamp.
        backend.route("/yuyin/dynamic/savevoicedyone", req -> {
            synchronized (store) {
                Dynamic dynamic = store.dynamic(req.p("timeStamp"));
                dynamic.files.add(req.p("filepath"));
                dynamic.seconds.add(req.i("second", 0));
            }
            return Backend.ok("保存成功", null);
        });

        // The dynamic itself, with the files saved for its timeStamp.
        backend.route("/yuyin/dynamic/savevoicedynamic", req -> {
            synchronized (store) {
                if (store.user(req.p("mobile")) == null) {
                    return Backend.fail("用户不存在");
                }
                Dynamic dynamic = store.dynamic(req.p("timeStamp"));
                dynamic.tag = req.i("tag", 0);
                dynamic.name = req.p("name");
                dynamic.mobile = req.p("mobile");
                dynamic.msg = req.p("msg");
                dynamic.label = req.i("label", 0);
                store.post(req.p("timeStamp"));
            }
            return Backend.ok("发表成功", null);
        });
    }

    /** accessKey:sign:policy, the policy naming the bucket and the deadline (epoch seconds). */
    static String token(int deadline) throws Exception {
        String policy = base64(("{\"scope\":\"yuyin\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    static boolean valid(String token) throws Exception {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
            return false;
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        String deadline = policy.replaceAll(".*\"deadline\":(\\d+).*", "$1");
        return Long.parseLong(deadline) > Store.now();
    }

    private static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
