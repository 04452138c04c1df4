/*
 * Registers the task-hall routes on the StubServer, all reading the shared StubState lists of
 * tasks, orders, follows and shields. A task counts as open when taskStatus is 2 with leftNum
 * above 0, and an order as approved when status is 2; most list routes filter on these and hand
 * the result to page, and the lobby, fast and high-paying lists also drop tasks the caller
 * blocked. /task/lobby first runs ManageRoutes.dueRefreshes while iterating a copy of st.tasks, so
 * that call can change the list. Its final isTop sort is stable, so recommended tasks stay newest
 * first within the top and non-top groups. Routes without a token still answer, since follows and
 * shielded return false for a null user, and /shop/info gives passRate as JSON null when none of
 * the shopper's orders has been approved or refused.
 */
package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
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
            String keyword = c.param("keyword");
            JSONObject user = st.userByToken(c.token());
            for (JSONObject t : new ArrayList<>(st.tasks)) {
                ManageRoutes.dueRefreshes(st, (J) t);
            }
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject t : st.tasks) {
                boolean typeMatches = type == null || type.isEmpty() || type.equals(t.optString("taskType"));
                boolean keywordMatches = keyword == null || t.optString("taskTitle").contains(keyword)
                        || t.optString("taskName").contains(keyword);
                if (t.optInt("taskStatus") == 2 && t.optInt("leftNum") > 0 && typeMatches && keywordMatches
                        && !shielded(st, user, t)) {
                    open.add(t);
                }
            }
            if ("5".equals(c.param("lobbyType"))) {
                // Recommended: the tasks refreshed in the last 15 minutes, the latest first.
                long since = System.currentTimeMillis() - 15 * 60_000L;
                open.removeIf(t -> t.optLong("refreshTime") < since);
                open.sort((a, b) -> Long.compare(b.optLong("refreshTime"), a.optLong("refreshTime")));
            }
            open.sort((a, b) -> Boolean.compare(b.optBoolean("isTop"), a.optBoolean("isTop")));
            return ok(page(open, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        // Fast review: open tasks on top, or whose publisher approved an order within an hour of
        // its submission.
        s.on("POST", "/task/speed", c -> {
            JSONObject user = st.userByToken(c.token());
            List<JSONObject> fast = new ArrayList<>();
            for (JSONObject t : st.tasks) {
                boolean quick = t.optBoolean("isTop");
                for (JSONObject o : st.orders) {
                    quick |= o.optString("taskId").equals(t.optString("id")) && o.optInt("status") == 2
                            && o.optLong("verifyTime") - o.optLong("submitTime") <= 3_600_000L;
                }
                if (quick && t.optInt("taskStatus") == 2 && t.optInt("leftNum") > 0 && !shielded(st, user, t)) {
                    fast.add(t);
                }
            }
            return ok(page(fast, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        // The high-paying zone: open tasks paying at least HIGH_PRICE an order, by keyword.
        s.on("POST", "/task/highZone", c -> {
            JSONObject user = st.userByToken(c.token());
            String keyword = c.param("keyword");
            List<JSONObject> high = new ArrayList<>();
            for (JSONObject t : st.tasks) {
                boolean keywordMatches = keyword == null || t.optString("taskTitle").contains(keyword)
                        || t.optString("taskName").contains(keyword);
                if (t.optDouble("taskPerPrice") >= HIGH_PRICE && t.optInt("taskStatus") == 2 && t.optInt("leftNum") > 0
                        && keywordMatches && !shielded(st, user, t)) {
                    high.add(t);
                }
            }
            return ok(page(high, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        // A shopper's page: profile, pass rate of the orders reviewed on their tasks, followers.
        s.on("GET", "/shop/info", c -> {
            JSONObject user = st.userByToken(c.token());
            JSONObject shopper = st.userById(c.intParam("shopperId", -1));
            if (shopper == null) {
                return fail(1, "用户不存在");
            }
            int tasks = 0;
            for (JSONObject t : st.tasks) {
                tasks += t.optInt("taskUserId") == shopper.optInt("id") ? 1 : 0;
            }
            int approved = 0;
            int refused = 0;
            for (JSONObject o : st.orders) {
                if (o.optInt("taskUserId") == shopper.optInt("id")) {
                    approved += o.optInt("status") == 2 ? 1 : 0;
                    refused += o.optInt("status") == 3 ? 1 : 0;
                }
            }
            int fans = 0;
            boolean following = false;
            for (JSONObject f : st.follows) {
                if (f.optInt("shopperId") == shopper.optInt("id")) {
                    fans++;
                    following |= user != null && f.optInt("userId") == user.optInt("id");
                }
            }
            return ok(new J().set("nickName", shopper.optString("nickName")).set("avatar", shopper.optString("avatar"))
                    .set("passRate", approved + refused == 0 ? JSONObject.NULL : (Object) ((double) approved / (approved + refused)))
                    .set("taskTotal", tasks).set("fansCount", fans).set("subscribed", following ? 1 : 0));
        });

        s.on("POST", "/shop/follow", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            int shopperId = c.intParam("shopperId", -1);
            st.follows.removeIf(f -> f.optInt("userId") == user.optInt("id") && f.optInt("shopperId") == shopperId);
            if (c.intParam("opStatus", 0) == 1) {
                st.follows.add(new J().set("userId", user.optInt("id")).set("shopperId", shopperId));
            }
            return ok(null);
        });

        // The shoppers the caller follows, with their membership.
        s.on("GET", "/shop/following", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : st.follows) {
                JSONObject shopper = f.optInt("userId") == user.optInt("id") ? st.userById(f.optInt("shopperId")) : null;
                if (shopper != null) {
                    JSONObject member = st.activeMember(shopper);
                    rows.add(new J().set("shopperId", shopper.optInt("id")).set("nickName", shopper.optString("nickName"))
                            .set("avatar", shopper.optString("avatar")).set("memName", member == null ? "" : member.optString("memName")));
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        // The latest tasks the followed shoppers did (approved), newest first, leaving out those
        // the caller has shown already; each row names who did it.
        s.on("POST", "/shop/latest/done", c -> {
            JSONObject user = st.userByToken(c.token());
            List<String> shown = java.util.Arrays.asList(String.valueOf(c.param("excludeIds")).split(","));
            List<JSONObject> done = new ArrayList<>();
            for (JSONObject o : st.orders) {
                if (o.optInt("status") == 2 && follows(st, user, o.optInt("userId")) && !shown.contains(o.optString("taskId"))) {
                    done.add(o);
                }
            }
            done.sort((a, b) -> Long.compare(b.optLong("verifyTime"), a.optLong("verifyTime")));
            List<JSONObject> rows = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (JSONObject o : done) {
                if (!ids.contains(o.optString("taskId"))) {
                    ids.add(o.optString("taskId"));
                    rows.add(MissionRoutes.copy(st.taskById(o.optString("taskId"))).set("userId", o.optInt("userId")));
                }
            }
            return ok(page(rows, 1, c.intParam("pageSize", 10)));
        });

        // The open tasks the followed shoppers published, newest first.
        s.on("POST", "/shop/latest/published", c -> {
            JSONObject user = st.userByToken(c.token());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : st.tasks) {
                if (t.optInt("taskStatus") == 2 && follows(st, user, t.optInt("taskUserId"))) {
                    rows.add(MissionRoutes.copy(t).set("userId", t.optInt("taskUserId")));
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        // A shopper's tasks: "1" those they published and still open, "2" those they did.
        s.on("POST", "/shop/tasks", c -> {
            int shopperId = c.intParam("shopperId", -1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : st.tasks) {
                boolean did = false;
                for (JSONObject o : st.orders) {
                    did |= o.optString("taskId").equals(t.optString("id")) && o.optInt("userId") == shopperId && o.optInt("status") == 2;
                }
                if ("1".equals(c.param("type")) ? t.optInt("taskUserId") == shopperId && t.optInt("taskStatus") == 2 : did) {
                    rows.add(t);
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        // Blocking: type "1" a task name, "2" a publisher's id, "5" a worker's id.
        s.on("POST", "/shield/add", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            String type = c.param("type");
            String target = c.param("targetId");
            if (!"1".equals(type) && !"2".equals(type) && !"5".equals(type) || target == null || target.isEmpty()) {
                return fail(1, "参数错误");
            }
            int id = st.shields.stream().mapToInt(sh -> sh.optInt("id")).max().orElse(0) + 1;
            st.shields.add(new J().set("id", id).set("userId", user.optInt("id"))
                    .set("type", type).set("targetId", target));
            return ok(null);
        });

        s.on("GET", "/shield/findPage", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject sh : st.shields) {
                if (sh.optInt("userId") == user.optInt("id") && sh.optString("type").equals(c.param("type"))) {
                    mine.add(sh);
                }
            }
            return ok(page(mine, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        s.on("POST", "/shield/cancel", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            boolean removed = st.shields.removeIf(sh -> sh.optInt("userId") == user.optInt("id")
                    && sh.optString("id").equals(c.param("id")));
            return removed ? ok(null) : fail(1, "屏蔽记录不存在");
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

    static boolean follows(StubState st, JSONObject user, int shopperId) {
        for (JSONObject f : st.follows) {
            if (user != null && f.optInt("userId") == user.optInt("id") && f.optInt("shopperId") == shopperId) {
                return true;
            }
        }
        return false;
    }

    /** The least an order pays in the high-paying zone. */
    static final double HIGH_PRICE = 1.0;

    /** Whether the user blocked this task's name or its publisher. */
    static boolean shielded(StubState st, JSONObject user, JSONObject task) {
        for (JSONObject sh : st.shields) {
            if (user != null && sh.optInt("userId") == user.optInt("id")
                    && ("1".equals(sh.optString("type")) && sh.optString("targetId").equals(task.optString("taskName"))
                    || "2".equals(sh.optString("type")) && sh.optString("targetId").equals(String.valueOf(task.optInt("taskUserId"))))) {
                return true;
            }
        }
        return false;
    }
}
