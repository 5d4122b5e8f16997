package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /yuyin/bangdan/...: levels, rankings, gifts and the other lists.
 */
public class BangdanApi {

    /** The levels of men (by heroism, coins spent on gifts) and of women (by charm, gifts received). */
    static final String[] MEN = {"铜牌骑士", "银牌骑士", "金牌骑士"};
    static final String[] WOMEN = {"铜牌女神", "银牌女神", "金牌女神"};
    static final String[] MEN_PHOTO = {"icon_grade_t_l", "icon_grade_y_l", "icon_grade_j_l"};
    static final String[] WOMEN_PHOTO = {"icon_grade_ns_t", "icon_grade_ns_y", "icon_grade_ns_j"};

    /** The levels of one sex (0 men, 1 women), each with the coins it starts at. */
    static List<Map<String, Object>> levels(int sex) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("grade_name", (sex == 1 ? WOMEN : MEN)[i / 3] + (i % 3 + 1));
            level.put("grade_photo", (sex == 1 ? WOMEN_PHOTO : MEN_PHOTO)[i / 3] + (i % 3 + 1) + ".png");
            level.put("coin", i * i * 100);
            list.add(level);
        }
        return list;
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/yuyin/bangdan/selectlevel", req -> {
            int sex = req.i("sex", 0);
            User user = store.user(req.p("mobile"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            int value = sex == 1 ? user.charm_value : user.heroism_value;
            List<Map<String, Object>> levels = levels(sex);
            Map<String, Object> current = levels.get(0);
            Map<String, Object> next = null;
            for (Map<String, Object> level : levels) {
                if ((int) level.get("coin") <= value) {
                    current = level;
                } else if (next == null) {
                    next = level;
                }
            }
            Map<String, Object> mine = new LinkedHashMap<>(current);
            mine.put("current_cha", next == null ? "已是最高等级" : "距离" + next.get("grade_name") + "还差" + ((int) next.get("coin") - value));
            return Backend.okJson(Backend.GSON.toJson(mine), levels);
        });
    }
}
