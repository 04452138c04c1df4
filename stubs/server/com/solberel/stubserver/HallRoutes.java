package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.ok;
import static com.solberel.stubserver.StubServer.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The mission hall: task lists, categories, and what the home tab shows besides them.
 */
public class HallRoutes {

    static void register(StubServer s) {
        StubState st = s.state;

        s.on("GET", "/tasktype/findAll", c -> ok(new JSONArray(st.categories)));

        // Open tasks with places left, top ones first; taskType filters by category.
        s.on("POST", "/task/lobby", c -> {
            String type = c.param("taskType");
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject t : st.tasks) {
                boolean typeMatches = type == null || type.isEmpty() || type.equals(t.optString("taskType"));
                if (t.optInt("taskStatus") == 2 && t.optInt("leftNum") > 0 && typeMatches) {
                    open.add(t);
                }
            }
            open.sort((a, b) -> Boolean.compare(b.optBoolean("isTop"), a.optBoolean("isTop")));
            return ok(page(open, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        s.on("GET", "/banner/findAll", c -> ok(new JSONArray(st.banners)));

        // Headlines: the newest tasks published.
        s.on("GET", "/announcement/findAll", c -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < Math.min(5, st.tasks.size()); i++) {
                JSONObject t = st.tasks.get(i);
                list.put(new J().set("headline", "新任务：" + t.optString("taskTitle")).set("type", 0)
                        .set("jumpText", "").set("jumpUrl", "").set("needLogin", false).set("status", true));
            }
            return ok(list);
        });

        // Notices: who earned what from an approved order, newest first.
        s.on("GET", "/notice/random", c -> {
            JSONArray list = new JSONArray();
            for (int i = st.orders.size() - 1; i >= 0 && list.length() < 10; i--) {
                JSONObject o = st.orders.get(i);
                if (o.optInt("status") == 2) {
                    JSONObject worker = st.userById(o.optInt("userId"));
                    JSONObject task = st.taskById(o.optString("taskId"));
                    list.put(new J().set("nickName", worker == null ? "" : worker.optString("nickName"))
                            .set("taskTitle", task == null ? "" : task.optString("taskTitle"))
                            .set("income", task == null ? 0 : task.optDouble("taskPerPrice")));
                }
            }
            return ok(list);
        });
    }
}
