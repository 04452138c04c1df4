package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;
import static com.solberel.stubserver.StubServer.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A worker's side of a task: its detail with the worker's own order, claiming, cancelling,
 * the list of the worker's orders and the submitted proof.
 */
public class MissionRoutes {

    static void register(StubServer s) {
        StubState st = s.state;

        // A report on a task, with the screenshots as [{"pic":url}].
        s.on("POST", "/task/report", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            if (st.taskById(c.param("taskId")) == null || c.param("content") == null || c.param("content").isEmpty()) {
                return fail(1, "举报内容不完整");
            }
            JSONArray pics;
            try {
                pics = new JSONArray(c.param("pics"));
            } catch (org.json.JSONException | NullPointerException e) {
                return fail(1, "请上传截图");
            }
            st.taskReports.add(new J().set("userId", user.optInt("id")).set("taskId", c.param("taskId"))
                    .set("content", c.param("content")).set("pics", pics));
            return ok(null);
        });

        // The task, with the status, id and time left of the caller's newest order of it (-1: none).
        s.on("GET", "/task/detail/*", c -> {
            JSONObject task = st.taskById(c.tail());
            if (task == null) {
                return fail(404, "任务不存在");
            }
            JSONObject user = st.userByToken(c.token());
            JSONObject order = c.param("taskOrderId") != null ? st.orderById(c.param("taskOrderId")) : null;
            if (order == null && user != null) {
                for (JSONObject o : st.ordersOf(user.optInt("id"))) {
                    if (o.optString("taskId").equals(task.optString("id"))) {
                        order = o;
                    }
                }
            }
            J view = copy(task);
            view.set("taskStatus", order == null ? -1 : order.optInt("status"));
            view.set("taskOrderId", order == null ? "" : order.optString("id"));
            view.set("leftTime", order == null ? 0 : leftSeconds(task, order));
            view.set("refuseInfo", order == null ? "" : order.optString("refuseInfo"));
            view.set("refusePic", order == null ? "" : order.optString("refusePic"));
            // The report on this order, and the other side's answer to it.
            for (JSONObject report : st.complaints) {
                if (order != null && report.optString("taskOrderId").equals(order.optString("id"))) {
                    view.set("complaintContent", report.optString("complaintContent")).set("reportImages", report.optString("reportImages"))
                            .set("complaintContentReverse", report.optString("complaintContentReverse"))
                            .set("reportImagesReverse", report.optString("reportImagesReverse"));
                }
            }
            JSONArray steps = new JSONArray();
            JSONArray taskSteps = task.optJSONArray("steps");
            for (int i = 0; taskSteps != null && i < taskSteps.length(); i++) {
                JSONObject ts = taskSteps.optJSONObject(i);
                J step = copy(ts);
                JSONObject submitted = order == null ? null : submittedStep(order, ts.optInt("id"));
                if (submitted != null) {
                    step.set("submitInfo", new J().set("stepContent", submitted.optString("stepContent"))
                            .set("stepUrl", submitted.optString("stepUrl")));
                }
                steps.put(step);
            }
            return ok(new J().set("task", view).set("taskStepList", steps)
                    .set("taskAudit", new J().set("content", task.optString("auditContent")))
                    .set("taskStatus", task.optInt("taskStatus")));
        });

        s.on("POST", "/taskOrder/accept", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONObject task = st.taskById(c.param("taskId"));
            if (task == null || task.optInt("taskStatus") != 2 || task.optInt("leftNum") <= 0) {
                return fail(3001, "任务已下架或已领完");
            }
            if (task.optInt("taskUserId") == user.optInt("id")) {
                return fail(3002, "不能领取自己发布的任务");
            }
            for (JSONObject o : st.ordersOf(user.optInt("id"))) {
                int status = o.optInt("status");
                if (o.optString("taskId").equals(task.optString("id")) && status != 4 && status != 6) {
                    return fail(3003, "已领取过该任务");
                }
            }
            st.claim(task, user);
            return ok(null);
        });

        // Cancelling gives the place back; the app also calls this to delete an order.
        s.on("POST", "/task/taskOrder/cancel", c -> {
            JSONObject order = ownOrder(st, c, c.param("taskOrderId"));
            if (order == null) {
                return fail(3004, "订单不存在");
            }
            if (order.optInt("status") == 0) {
                JSONObject task = st.taskById(order.optString("taskId"));
                ((J) task).set("receivedNum", task.optInt("receivedNum") - 1).set("leftNum", task.optInt("leftNum") + 1);
                ((J) order).set("status", 4);
            } else {
                st.orders.remove(order);
            }
            return ok(null);
        });

        // With taskId it is the owner abandoning a task; with taskOrderId, a worker's order.
        s.on("POST", "/task/delete", c -> {
            if (c.param("taskId") != null) {
                return ManageRoutes.move(st, c, -1, 5);
            }
            JSONObject order = ownOrder(st, c, c.param("taskOrderId"));
            if (order == null) {
                return fail(3004, "订单不存在");
            }
            st.orders.remove(order);
            return ok(null);
        });

        // The caller's orders, newest first, filtered by a list of statuses.
        s.on("POST", "/taskOrder/findAll", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONArray statuses = c.json instanceof JSONObject ? ((JSONObject) c.json).optJSONArray("status") : null;
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> mine = st.ordersOf(user.optInt("id"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JSONObject o = mine.get(i);
                if (statuses == null || statuses.toString().matches(".*\\b" + o.optInt("status") + "\\b.*")) {
                    rows.add(orderRow(st, o));
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        // The proof of an order: one entry per step; the order then waits for review.
        s.on("POST", "/taskOrder/task", c -> submit(st, c, 0));
        s.on("POST", "/taskOrder/task/reSubmit", c -> submit(st, c, 3));
    }

    private static Object submit(StubState st, StubServer.Call c, int from) {
        if (!(c.json instanceof JSONArray) || ((JSONArray) c.json).length() == 0) {
            return fail(3005, "请填写任务步骤");
        }
        JSONArray steps = (JSONArray) c.json;
        JSONObject order = ownOrder(st, c, steps.optJSONObject(0).optString("taskOrderId"));
        if (order == null) {
            return fail(3004, "订单不存在");
        }
        if (order.optInt("status") != from) {
            return fail(3006, "订单状态不允许提交");
        }
        ((J) order).set("steps", steps).set("status", 1).set("submitTime", System.currentTimeMillis());
        return ok(null);
    }

    static J copy(JSONObject source) {
        J copy = new J();
        for (java.util.Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            copy.set(key, source.opt(key));
        }
        return copy;
    }

    static JSONObject ownOrder(StubState st, StubServer.Call c, String id) {
        JSONObject user = st.userByToken(c.token());
        JSONObject order = st.orderById(id);
        return user == null || order == null || order.optInt("userId") != user.optInt("id") ? null : order;
    }

    static JSONObject submittedStep(JSONObject order, int stepId) {
        JSONArray steps = order.optJSONArray("steps");
        for (int i = 0; steps != null && i < steps.length(); i++) {
            if (steps.optJSONObject(i).optInt("stepId") == stepId) {
                return steps.optJSONObject(i);
            }
        }
        return null;
    }

    /** Seconds left to hand in the proof (status 0) or for the owner's review (status 1). */
    static long leftSeconds(JSONObject task, JSONObject order) {
        long start = order.optInt("status") == 1 ? order.optLong("submitTime") : order.optLong("createTime");
        int hours = order.optInt("status") == 1 ? task.optInt("verifyLimit") : task.optInt("completeLimit");
        return Math.max(0, (start + hours * 3600_000L - System.currentTimeMillis()) / 1000);
    }

    static JSONObject orderRow(StubState st, JSONObject o) {
        JSONObject task = st.taskById(o.optString("taskId"));
        return new J().set("orderUserId", o.optInt("userId")).set("taskOrderId", o.optString("id"))
                .set("taskId", task.optString("id")).set("taskUserId", task.optInt("taskUserId"))
                .set("taskType", task.optString("taskType")).set("taskName", task.optString("taskName"))
                .set("taskTitle", task.optString("taskTitle")).set("taskPerPrice", String.valueOf(task.optDouble("taskPerPrice")))
                .set("taskOrderStatus", o.optInt("status")).set("createTime", o.optLong("createTime"))
                .set("avatar", task.optString("avatar")).set("updateTime", o.optLong("submitTime"))
                .set("verifyTime", o.optLong("verifyTime")).set("verifyLimit", task.optInt("verifyLimit"))
                .set("leftTime", leftSeconds(task, o)).set("refuseInfo", o.optString("refuseInfo"))
                .set("refusePic", o.optString("refusePic")).set("memName", task.optString("memName"))
                .set("memStatus", task.optInt("memStatus"));
    }
}
