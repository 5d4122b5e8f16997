package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * /yuyin/user/...: the users.
 */
public class UserApi {

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/yuyin/user/insertidea", req -> {
            Map<String, Object> idea = new LinkedHashMap<>();
            idea.put("mobile", req.p("mobile"));
            idea.put("yijian", req.p("yijian"));
            idea.put("createtime", Store.now());
            synchronized (store) {
                store.ideas.add(idea);
            }
            return Backend.ok("提交成功", null);
        });
    }
}
