package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Publishing: the fee check and the new task, paid from the owner's publish balance.
 */
public class PublishRoutes {
    /** The surcharge of a task published beyond the member's free publications. */
    static final double MORE_TASK_FEE = 0.5;

    static void register(StubServer s) {
        StubState st = s.state;

        // true while an active membership still covers publications without the surcharge.
        s.on("GET", "/task/more", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONObject product = st.activeMember(user);
            return ok(product != null && published(st, user) < product.optInt("taskPublishNum"));
        });

        s.on("PUT", "/task/create", c -> modify(st, c));

        // The total is count × price plus the service charge, plus the surcharge with moreTask = 1.
        s.on("POST", "/task/create", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONObject body = (JSONObject) c.json;
            double price = body.optDouble("taskPerPrice");
            int count = body.optInt("taskTotalNum");
            JSONObject category = null;
            for (JSONObject cat : st.categories) {
                if (cat.optString("name").equals(body.optString("taskType")) || cat.optString("id").equals(body.optString("taskType"))) {
                    category = cat;
                }
            }
            if (category == null || count < 10 || price < category.optDouble("minimum")) {
                return fail(5001, "任务信息不合法");
            }
            BigDecimal total = st.withServiceCharge(user, BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)))
                    .add(BigDecimal.valueOf(body.optInt("moreTask") == 1 ? MORE_TASK_FEE : 0));
            BigDecimal balance = BigDecimal.valueOf(user.optDouble("taskBalance"));
            if (balance.compareTo(total) < 0) {
                return StubServer.envelope(5004, "发布余额不足", new J().set("taskBalance", balance.doubleValue()));
            }
            ((J) user).set("taskBalance", balance.subtract(total).doubleValue());
            st.history(user, 1, 2, -total.doubleValue(), "发布任务：" + body.optString("taskTitle"));
            J task = (J) st.createTask(user, category.optString("name"), body.optString("taskName"),
                    body.optString("taskTitle"), price, count);
            for (String key : new String[]{"completeLimit", "verifyLimit", "isRepeat", "limitNum", "taskExplain", "openType", "openUrl", "openDesc"}) {
                task.set(key, body.opt(key));
            }
            JSONArray steps = body.optJSONArray("taskStepList");
            JSONArray saved = new JSONArray();
            for (int i = 0; steps != null && i < steps.length(); i++) {
                J step = MissionRoutes.copy(steps.optJSONObject(i));
                step.set("id", st.tasks.size() * 100 + i + 1).set("taskId", task.optString("id"));
                saved.put(step);
            }
            task.set("steps", saved).set("taskTotalPrice", total.doubleValue());
            return StubServer.envelope(0, "发布成功", new J().set("taskStatus", task.optInt("taskStatus")));
        });
    }

    /** The owner's changes to a published task: its explanation, how it opens and its steps. */
    static Object modify(StubState st, StubServer.Call c) {
        JSONObject user = st.userByToken(c.token());
        JSONObject body = (JSONObject) c.json;
        J task = (J) st.taskById(body.optString("taskId"));
        if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
            return fail(4001, "任务不存在");
        }
        for (String key : new String[]{"taskExplain", "openType", "openUrl", "openDesc"}) {
            task.set(key, body.opt(key));
        }
        JSONArray steps = body.optJSONArray("taskStepList");
        JSONArray saved = new JSONArray();
        for (int i = 0; steps != null && i < steps.length(); i++) {
            saved.put(MissionRoutes.copy(steps.optJSONObject(i)).set("id", st.tasks.indexOf(task) * 100 + 50 + i)
                    .set("taskId", task.optString("id")));
        }
        task.set("steps", saved).set("updateTime", System.currentTimeMillis());
        return StubServer.envelope(0, "修改成功", new J().set("taskStatus", task.optInt("taskStatus")));
    }

    static int published(StubState st, JSONObject user) {
        int n = 0;
        for (JSONObject t : st.tasks) {
            if (t.optInt("taskUserId") == user.optInt("id")) {
                n++;
            }
        }
        return n;
    }
}
