package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;
import static com.solberel.stubserver.StubServer.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The owner's published tasks: the list by status and the status changes. Task status: 0 waiting
 * to go online, 1 refused, 2 online, 3 paused, 4 taken offline, 5 abandoned, 6 finished.
 */
public class ManageRoutes {
    static final int TOP_HOUR_PRICE = 3;
    static final int REFRESH_PRICE = 1;
    /** Refresh packs: id, refreshes, price of each in cents. */
    static final int[][] REFRESH_PACKS = {{1, 10, 80}, {2, 50, 60}};

    static void register(StubServer s) {
        StubState st = s.state;

        s.on("POST", "/fund", c -> {
            JSONObject user = st.userByToken(c.token());
            return user == null ? fail(StubRoutes.NOT_LOGGED_IN, "请先登录")
                    : ok(new J().set("taskTopNum", user.optInt("taskTopNum")).set("taskRefreshNum", user.optInt("taskRefreshNum"))
                    .set("taskBalance", user.optDouble("taskBalance")).set("userBalance", user.optDouble("userBalance")));
        });

        // Raising the unit price: it applies to the orders under way (claimed or submitted) and to
        // the places left; the difference plus the service charge comes off the publish balance.
        s.on("POST", "/task/addPrice/remain", c -> {
            JSONObject user = st.userByToken(c.token());
            JSONObject task = st.taskById(c.param("taskId"));
            if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            return ok(new J().set("inProgressCount", underWay(st, task)).set("remainCount", task.optInt("leftNum")));
        });

        s.on("POST", "/task/addPrice", c -> {
            J user = (J) st.userByToken(c.token());
            J task = (J) st.taskById(c.param("taskId"));
            if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            BigDecimal price = new BigDecimal(c.param("taskPerPrice"));
            BigDecimal old = BigDecimal.valueOf(task.optDouble("taskPerPrice"));
            if (price.compareTo(old) <= 0) {
                return fail(1, "任务单价不能低于原来价格");
            }
            BigDecimal cost = st.withServiceCharge(user, price.subtract(old).multiply(BigDecimal.valueOf(underWay(st, task) + task.optInt("leftNum"))));
            BigDecimal balance = BigDecimal.valueOf(user.optDouble("taskBalance"));
            if (balance.compareTo(cost) < 0) {
                return fail(5004, "发布余额不足");
            }
            user.set("taskBalance", balance.subtract(cost).doubleValue());
            task.set("taskPerPrice", price.doubleValue());
            st.history(user, 1, 2, -cost.doubleValue(), "任务加价：" + task.optString("taskTitle"));
            return ok(null);
        });

        s.on("POST", "/task/findAll", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONArray statuses = c.json instanceof JSONObject ? ((JSONObject) c.json).optJSONArray("taskStatus") : null;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : st.tasks) {
                if (t.optInt("taskUserId") == user.optInt("id")
                        && (statuses == null || statuses.toString().matches(".*\\b" + t.optInt("taskStatus") + "\\b.*"))) {
                    int waiting = 0;
                    int doing = 0;
                    for (JSONObject o : st.orders) {
                        if (o.optString("taskId").equals(t.optString("id"))) {
                            waiting += o.optInt("status") == 1 ? 1 : 0;
                            doing += o.optInt("status") == 0 ? 1 : 0;
                        }
                    }
                    rows.add(MissionRoutes.copy(t).set("waitNum", waiting).set("comingNum", doing)
                            .set("taskAudit", new J().set("content", t.optString("auditContent"))));
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        // Top hours: the user's free hours are used first, each paid hour costs 3 (times the
        // member discount) from the publish balance.
        s.on("POST", "/taskTop/create", c -> {
            J user = (J) st.userByToken(c.token());
            J task = (J) st.taskById(c.param("taskId"));
            if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
                return fail(4001, "任务不存在");
            }
            int hours = c.intParam("totalNum", 0);
            int paid = c.intParam("paymentNum", 0);
            int free = hours - paid;
            if (hours <= 0 || paid < 0 || free > Math.max(0, user.optInt("taskTopNum"))) {
                return fail(4003, "置顶时长不正确");
            }
            BigDecimal cost = BigDecimal.valueOf(TOP_HOUR_PRICE * paid).multiply(BigDecimal.valueOf(user.optDouble("taskDiscount", 1.0)));
            BigDecimal balance = BigDecimal.valueOf(user.optDouble("taskBalance"));
            if (balance.compareTo(cost) < 0) {
                return fail(5004, "发布余额不足");
            }
            user.set("taskBalance", balance.subtract(cost).doubleValue()).set("taskTopNum", user.optInt("taskTopNum") - free);
            if (cost.signum() > 0) {
                st.history(user, 1, 2, -cost.doubleValue(), "任务置顶：" + task.optString("taskTitle"));
            }
            long from = Math.max(System.currentTimeMillis(), task.optLong("topUntil"));
            task.set("isTop", true).set("topUntil", from + hours * 3600_000L);
            return ok(null);
        });

        // More places for a live task, paid at its unit price plus the service charge.
        s.on("PUT", "/task/addNum", c -> {
            J user = (J) st.userByToken(c.token());
            J task = (J) st.taskById(c.param("taskId"));
            int added = c.intParam("addNum", 0);
            if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id") || task.optInt("taskStatus") >= 5) {
                return fail(4001, "任务不存在");
            }
            if (added <= 0) {
                return fail(4004, "请输入正确的追加数量");
            }
            BigDecimal total = st.withServiceCharge(user, BigDecimal.valueOf(task.optDouble("taskPerPrice")).multiply(BigDecimal.valueOf(added)));
            BigDecimal balance = BigDecimal.valueOf(user.optDouble("taskBalance"));
            if (balance.compareTo(total) < 0) {
                return fail(5004, "发布余额不足");
            }
            user.set("taskBalance", balance.subtract(total).doubleValue());
            st.history(user, 1, 2, -total.doubleValue(), "任务加量：" + task.optString("taskTitle"));
            task.set("taskTotalNum", task.optInt("taskTotalNum") + added).set("leftNum", task.optInt("leftNum") + added);
            return ok(null);
        });

        // A refresh puts the task first in the hall again: a stored refresh (refreshType 0) or a
        // paid one (1) at 1 times the member discount.
        s.on("POST", "/task/refresh", c -> {
            J user = (J) st.userByToken(c.token());
            J task = (J) st.taskById(c.param("taskId"));
            if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
                return fail(4001, "任务不存在");
            }
            Object paid = pay(st, user, "1".equals(c.param("refreshType")) ? 1 : 0, "1".equals(c.param("refreshType")) ? 0 : 1, task);
            if (paid != null) {
                return paid;
            }
            st.tasks.remove(task);
            st.tasks.add(0, task.set("refreshTime", System.currentTimeMillis()));
            return ok(null);
        });

        // Automatic refreshes: totalNum of them every interval minutes, paymentNum of them paid.
        s.on("POST", "/task/autoRefresh", c -> {
            J user = (J) st.userByToken(c.token());
            J task = (J) st.taskById(c.param("taskId"));
            int total = c.intParam("totalNum", 0);
            int paidCount = c.intParam("paymentNum", 0);
            if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
                return fail(4001, "任务不存在");
            }
            if (total <= 0 || paidCount < 0 || paidCount > total || c.intParam("interval", 0) <= 0) {
                return fail(4005, "请输入正确的自动刷新次数");
            }
            Object paid = pay(st, user, paidCount, total - paidCount, task);
            if (paid != null) {
                return paid;
            }
            dueRefreshes(st, task);
            task.set("autoRefreshLeft", task.optInt("autoRefreshLeft") + total).set("autoRefreshInterval", c.intParam("interval", 0))
                    .set("autoRefreshLast", System.currentTimeMillis());
            return ok(null);
        });

        s.on("GET", "/task/refresh/taskRemain", c -> {
            JSONObject user = st.userByToken(c.token());
            J task = (J) st.taskById(c.param("taskId"));
            if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
                return fail(4001, "任务不存在");
            }
            dueRefreshes(st, task);
            return ok(task.optInt("autoRefreshLeft"));
        });

        // Cancelling gives the refreshes not yet run back as stored ones.
        s.on("POST", "/task/refresh/cancel", c -> {
            J user = (J) st.userByToken(c.token());
            J task = (J) st.taskById(c.param("taskId"));
            if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
                return fail(4001, "任务不存在");
            }
            user.set("taskRefreshNum", user.optInt("taskRefreshNum") + task.optInt("autoRefreshLeft"));
            task.set("autoRefreshLeft", 0);
            return ok(null);
        });

        // Refresh packs: so many stored refreshes for a price lower than paying each one.
        s.on("POST", "/task/refresh/findAll", c -> {
            JSONArray list = new JSONArray();
            for (int[] pack : REFRESH_PACKS) {
                double original = pack[1] * REFRESH_PRICE;
                double total = pack[1] * pack[2] / 100.0;
                list.put(new J().set("id", String.valueOf(pack[0])).set("userId", "").set("title", pack[1] + "次刷新")
                        .set("refreshNum", pack[1]).set("originalPrice", original).set("discountPrice", pack[2] / 100.0)
                        .set("totalPrice", total));
            }
            return ok(list);
        });

        s.on("POST", "/task/refresh/buy", c -> {
            J user = (J) st.userByToken(c.token());
            int[] pack = null;
            for (int[] p : REFRESH_PACKS) {
                if (String.valueOf(p[0]).equals(c.param("refreshId"))) {
                    pack = p;
                }
            }
            if (user == null || pack == null) {
                return fail(4007, "加油包不存在");
            }
            BigDecimal total = BigDecimal.valueOf(pack[1] * pack[2]).movePointLeft(2);
            BigDecimal balance = BigDecimal.valueOf(user.optDouble("taskBalance"));
            if (balance.compareTo(total) < 0) {
                return fail(5004, "发布余额不足");
            }
            user.set("taskBalance", balance.subtract(total).doubleValue()).set("taskRefreshNum", user.optInt("taskRefreshNum") + pack[1]);
            st.history(user, 1, 2, -total.doubleValue(), "购买刷新加油包");
            return ok(null);
        });

        s.on("POST", "/task/pause", c -> move(st, c, 2, 3));
        s.on("POST", "/task/recover", c -> move(st, c, 3, 2));
        // Ending or abandoning gives back what the places left would have paid.
        s.on("POST", "/task/stop", c -> move(st, c, -1, 6));
    }

    /** Runs the automatic refreshes due since the last one, one each interval, as far as they last. */
    static void dueRefreshes(StubState st, J task) {
        long interval = task.optInt("autoRefreshInterval") * 60_000L;
        long due = interval <= 0 ? 0 : Math.min(task.optInt("autoRefreshLeft"), (System.currentTimeMillis() - task.optLong("autoRefreshLast")) / interval);
        if (due > 0) {
            long last = task.optLong("autoRefreshLast") + due * interval;
            task.set("autoRefreshLeft", task.optInt("autoRefreshLeft") - (int) due).set("autoRefreshLast", last).set("refreshTime", last);
            st.tasks.remove(task);
            st.tasks.add(0, task);
        }
    }

    /** Takes stored refreshes and pays the others; an error answer when either falls short. */
    static Object pay(StubState st, J user, int paidCount, int storedCount, JSONObject task) {
        if (storedCount > user.optInt("taskRefreshNum")) {
            return fail(4006, "刷新次数不足");
        }
        BigDecimal cost = BigDecimal.valueOf(REFRESH_PRICE * paidCount).multiply(BigDecimal.valueOf(user.optDouble("taskDiscount", 1.0)))
                .setScale(2, java.math.RoundingMode.HALF_UP);
        BigDecimal balance = BigDecimal.valueOf(user.optDouble("taskBalance"));
        if (balance.compareTo(cost) < 0) {
            return fail(5004, "发布余额不足");
        }
        user.set("taskBalance", balance.subtract(cost).doubleValue()).set("taskRefreshNum", user.optInt("taskRefreshNum") - storedCount);
        if (cost.signum() > 0) {
            st.history(user, 1, 2, -cost.doubleValue(), "任务刷新：" + task.optString("taskTitle"));
        }
        return null;
    }

    /** The owner's own task moved from one status (-1: any live one) to another. */
    static Object move(StubState st, StubServer.Call c, int from, int to) {
        JSONObject user = st.userByToken(c.token());
        J task = (J) st.taskById(c.param("taskId"));
        if (user == null || task == null || task.optInt("taskUserId") != user.optInt("id")) {
            return fail(4001, "任务不存在");
        }
        int status = task.optInt("taskStatus");
        if (from >= 0 ? status != from : status >= 5) {
            return fail(4002, "任务状态不允许此操作");
        }
        if (to >= 5 && task.optInt("leftNum") > 0) {
            BigDecimal refund = BigDecimal.valueOf(task.optDouble("taskPerPrice")).multiply(BigDecimal.valueOf(task.optInt("leftNum")));
            ((J) user).set("taskBalance", BigDecimal.valueOf(user.optDouble("taskBalance")).add(refund).doubleValue());
            st.history(user, 1, 4, refund.doubleValue(), "任务结束退款：" + task.optString("taskTitle"));
            task.set("leftNum", 0);
        }
        task.set("taskStatus", to);
        return ok(null);
    }

    /** Orders of the task claimed or submitted and not yet reviewed. */
    static int underWay(StubState st, JSONObject task) {
        int n = 0;
        for (JSONObject o : st.orders) {
            if (o.optString("taskId").equals(task.optString("id")) && (o.optInt("status") == 0 || o.optInt("status") == 1)) {
                n++;
            }
        }
        return n;
    }
}
