package backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /yuyin/community/... (topics, their feeds of dynamics, comments, today's counts) and
 * /yuyin/bangdan/insertonezan (a like), over the dynamics the posting endpoints store.
 */
public class CommunityApi {

    static void register(Backend backend) {
        Store store = backend.store;
        synchronized (store) {
            if (store.communities.isEmpty()) {
                add(store, "晒美食", 0, "晒出你的美食", 1);
                add(store, "唱首歌", 1, "用声音打个招呼", 0);
                add(store, "敬请期待", 0, "", 0);
            }
        }

        backend.route("/yuyin/community/selectAllcommunity", req -> {
            synchronized (store) {
                return Backend.ok("", communities(store, ""));
            }
        });
        backend.route("/yuyin/community/selectAllcommunitymuhu", req -> {
            synchronized (store) {
                return Backend.ok("", communities(store, req.p("name")));
            }
        });

        // A user's new topic waits for review before it is listed.
        backend.route("/yuyin/community/savecommunity", req -> {
            synchronized (store) {
                if (store.user(req.p("mobile")) == null) {
                    return Backend.fail("用户不存在");
                }
                if (req.p("name").isEmpty()) {
                    return Backend.fail("话题名称不能为空");
                }
                for (Community c : store.communities) {
                    if (c.name.equals(req.p("name"))) {
                        return Backend.fail("话题已存在");
                    }
                }
                Community c = add(store, req.p("name"), 0, req.p("introduction"), 0);
                c.photoUrl = req.p("photoUrl");
                c.mobile = req.p("mobile");
                c.checked = false;
            }
            return Backend.ok("创建成功，等待审核", null);
        });

        // Today's posts, comments and reads in a topic.
        backend.route("/yuyin/community/getnumberBycommunityid", req -> {
            int community = req.i("community_id", 0);
            int today = (int) LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            int posts = 0, comments = 0, reads = 0;
            synchronized (store) {
                for (Dynamic d : store.dynamics) {
                    if (d.tag == community && d.createtime >= today) {
                        posts++;
                    }
                }
                for (Comment c : store.comments) {
                    if (find(store, c.dynamic_id).tag == community && c.createtime >= today) {
                        comments++;
                    }
                }
                for (int[] r : store.reads) {
                    if (find(store, r[0]).tag == community && r[1] >= today) {
                        reads++;
                    }
                }
            }
            return Backend.okJson("", counts(posts, comments, reads));
        });

        // A page of a topic's dynamics, the hottest (hotor 0: likes and comments) or newest first.
        backend.route("/yuyin/community/selectAllDynamicBytag", req -> {
            int community = req.i("community_id", 0);
            int pageNum = req.i("pageNum", 1);
            int pageSize = req.i("pageSize", 10);
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (store) {
                List<Dynamic> list = new ArrayList<>();
                for (Dynamic d : store.dynamics) {
                    if (d.tag == community) {
                        list.add(d);
                    }
                }
                Comparator<Dynamic> newest = Comparator.comparingInt((Dynamic d) -> d.createtime).thenComparingInt(d -> d.id).reversed();
                if (req.i("hotor", 0) == 0) {
                    list.sort(Comparator.comparingInt((Dynamic d) -> -(likes(store, d.id) + comments(store, d.id).size())).thenComparing(newest));
                } else {
                    list.sort(newest);
                }
                for (int i = (pageNum - 1) * pageSize; i < list.size() && i < pageNum * pageSize; i++) {
                    page.add(dynamic(store, list.get(i), req.p("mobile")));
                }
            }
            return Backend.ok("", page);
        });

        // A page of a dynamic's comments, oldest first, with its counts in tips; the first page
        // counts as a read.
        backend.route("/yuyin/community/selectcummentphotoById", req -> {
            int id = req.i("dynamic_id", 0);
            int pageNum = req.i("pageNum", 1);
            int pageSize = req.i("pageSize", 10);
            List<Map<String, Object>> page = new ArrayList<>();
            Map<String, Object> counts;
            synchronized (store) {
                if (find(store, id).id != id) {
                    return Backend.fail("动态不存在");
                }
                if (pageNum == 1) {
                    store.reads.add(new int[]{id, Store.now()});
                }
                List<Comment> list = comments(store, id);
                for (int i = (pageNum - 1) * pageSize; i < list.size() && i < pageNum * pageSize; i++) {
                    page.add(comment(store, list.get(i)));
                }
                counts = counts(likes(store, id), list.size(), reads(store, id));
            }
            return Backend.ok(Backend.GSON.toJson(counts), page);
        });

        // A comment or reply (cumment: the comment's JSON), label 0 text, 1 voice.
        backend.route("/yuyin/community/cummentjk", req -> {
            Comment c = Backend.GSON.fromJson(req.p("cumment"), Comment.class);
            synchronized (store) {
                if (c == null || store.user(c.mobile) == null) {
                    return Backend.fail("用户不存在");
                }
                if (find(store, c.dynamic_id).id != c.dynamic_id) {
                    return Backend.fail("动态不存在");
                }
                c.id = store.comments.size() + 1;
                c.community_id = req.i("community_id", 0);
                c.label = req.i("label", 0);
                c.createtime = Store.now();
                store.comments.add(c);
                return Backend.ok("评论成功", comment(store, c));
            }
        });

        // A like (sendGiftModel: the like's JSON), once per user and dynamic.
        backend.route("/yuyin/bangdan/insertonezan", req -> {
            Like like = Backend.GSON.fromJson(req.p("sendGiftModel"), Like.class);
            synchronized (store) {
                if (like == null || store.user(like.mobile) == null) {
                    return Backend.fail("用户不存在");
                }
                if (find(store, like.dynamic_id).id != like.dynamic_id) {
                    return Backend.fail("动态不存在");
                }
                if (liked(store, like.dynamic_id, like.mobile)) {
                    return Backend.fail("已经赞过了");
                }
                like.createtime = Store.now();
                store.likes.add(like);
            }
            return Backend.ok("点赞成功", null);
        });
    }

    private static Community add(Store store, String name, int label, String introduction, int digest) {
        Community c = new Community();
        c.id = store.communities.size() + 1;
        c.name = name;
        c.label = label;
        c.introduction = introduction;
        c.is_digest = digest;
        c.checked = true;
        store.communities.add(c);
        return c;
    }

    /** The reviewed topics whose name holds the text, with their post counts. */
    private static List<Map<String, Object>> communities(Store store, String name) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Community c : store.communities) {
            if (c.checked && c.name.contains(name)) {
                int posts = 0;
                for (Dynamic d : store.dynamics) {
                    if (d.tag == c.id) {
                        posts++;
                    }
                }
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", c.id);
                map.put("name", c.name);
                map.put("label", c.label);
                map.put("introduction", c.introduction);
                map.put("photoUrl", c.photoUrl);
                map.put("postsnumber", posts);
                map.put("is_digest", c.is_digest);
                list.add(map);
            }
        }
        return list;
    }

    /** The dynamic of an id, or an empty one (id 0) when there is none. */
    private static Dynamic find(Store store, int id) {
        for (Dynamic d : store.dynamics) {
            if (d.id == id) {
                return d;
            }
        }
        return new Dynamic();
    }

    private static List<Comment> comments(Store store, int dynamic) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments) {
            if (c.dynamic_id == dynamic) {
                list.add(c);
            }
        }
        return list;
    }

    private static int likes(Store store, int dynamic) {
        int n = 0;
        for (Like l : store.likes) {
            if (l.dynamic_id == dynamic) {
                n++;
            }
        }
        return n;
    }

    private static boolean liked(Store store, int dynamic, String mobile) {
        for (Like l : store.likes) {
            if (l.dynamic_id == dynamic && l.mobile.equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    private static int reads(Store store, int dynamic) {
        int n = 0;
        for (int[] r : store.reads) {
            if (r[0] == dynamic) {
                n++;
            }
        }
        return n;
    }

    /** The app's StatisticalModel: posts or likes, comments, reads. */
    private static Map<String, Object> counts(int fatien, int pinglun, int yuedu) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("fatiennumber", fatien);
        map.put("pinglunnumber", pinglun);
        map.put("yuedunumber", yuedu);
        return map;
    }

    /** A poster as the app's UserModel reads it. */
    private static Map<String, Object> user(User user) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("phone", user.phone);
        map.put("userid", user.userid);
        map.put("nickname", user.nickname);
        map.put("sex", user.sex);
        map.put("photo_address", user.photo_address);
        map.put("age", user.age);
        map.put("charm_value", user.charm_value);
        map.put("heroism_value", user.heroism_value);
        return map;
    }

    /** A comment as the app's ReturnCummentModel.DataBean reads it (sex 0 男, 1 女). */
    private static Map<String, Object> comment(Store store, Comment c) {
        User user = store.user(c.mobile);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", c.id);
        map.put("dynamic_id", c.dynamic_id);
        map.put("mobile", c.mobile);
        map.put("nickName", user.nickname);
        map.put("userLogo", user.photo_address);
        map.put("sex", "女".equals(user.sex) ? 1 : 0);
        map.put("content", c.content);
        map.put("second", c.second);
        map.put("reply", c.reply);
        map.put("to_mobile", c.to_mobile);
        map.put("to_nickName", c.to_nickName);
        map.put("createDate", c.createtime);
        return map;
    }

    /** A dynamic as the app's ReturnDynamicModelTest reads it, for the user of mobile. */
    static Map<String, Object> dynamic(Store store, Dynamic d, String mobile) {
        List<String> seconds = new ArrayList<>();
        for (int s : d.seconds) {
            seconds.add(String.valueOf(s));
        }
        List<Comment> comments = comments(store, d.id);
        Collections.reverse(comments);
        List<Map<String, Object>> latest = new ArrayList<>();
        for (Comment c : comments.subList(0, Math.min(3, comments.size()))) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("nickName", store.user(c.mobile).nickname);
            map.put("content", c.content);
            map.put("second", c.second);
            map.put("createDate", c.createtime);
            latest.add(map);
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("id", d.id);
        counts.put("mobile", d.mobile);
        counts.put("name", d.name);
        counts.put("community_id", d.tag);
        counts.put("dynamic_id", d.id);
        counts.put("label", d.label);
        counts.put("likenumber", likes(store, d.id));
        counts.put("clicknumber", reads(store, d.id));
        counts.put("dynumber", comments.size());

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", d.id);
        map.put("tag", d.tag);
        map.put("name", d.name);
        map.put("mobile", d.mobile);
        map.put("msg", d.msg);
        map.put("label", d.label);
        map.put("filepathlast", d.files.isEmpty() ? null : String.join(",", d.files));
        map.put("secondlast", d.files.isEmpty() ? null : String.join(",", seconds));
        map.put("likenumber", counts.get("likenumber"));
        map.put("clicknumber", counts.get("clicknumber"));
        map.put("dynumber", counts.get("dynumber"));
        map.put("boo", liked(store, d.id, mobile) ? 1 : 0);
        map.put("createtime", d.createtime);
        map.put("listcumment", latest);
        map.put("userModel", store.user(d.mobile) == null ? null : user(store.user(d.mobile)));
        map.put("dynamiclikeModel", counts);
        return map;
    }
}
