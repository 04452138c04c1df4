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
 * The owner's review of the orders of a task: lists, counts, approval and refusal, reports.
 */
public class VerifyRoutes {

    static void register(StubServer s) {
        StubState st = s.state;

        // The orders of the caller's task in one status whose review falls in [startTime, endTime],
        // as a tab-separated sheet (one row each, the proof of every step in the last column).
        s.on("GET", "/task/taskOrder/downloadfile", c -> {
            JSONObject owner = st.userByToken(c.token());
            JSONObject task = st.taskById(c.param("taskId"));
            if (owner == null || task == null || task.optInt("taskUserId") != owner.optInt("id")) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            long from = Long.parseLong(c.param("startTime"));
            long to = Long.parseLong(c.param("endTime"));
            StringBuilder sheet = new StringBuilder("订单号\t用户ID\t提交时间\t审核时间\t提交内容\n");
            for (JSONObject o : st.orders) {
                if (o.optString("taskId").equals(task.optString("id")) && o.optInt("status") == c.intParam("status", 2)
                        && o.optLong("verifyTime") >= from && o.optLong("verifyTime") <= to) {
                    sheet.append(o.optString("id")).append('\t').append(o.optInt("userId")).append('\t')
                            .append(o.optLong("submitTime")).append('\t').append(o.optLong("verifyTime")).append('\t')
                            .append(o.optJSONArray("steps")).append('\n');
                }
            }
            c.responseType = "application/vnd.ms-excel";
            return sheet.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });

        // Orders of the caller's task, newest first, with the proof each step received.
        s.on("POST", "/task/taskOrder", c -> {
            JSONObject owner = st.userByToken(c.token());
            if (owner == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONArray statuses = c.json instanceof JSONObject ? ((JSONObject) c.json).optJSONArray("status") : null;
            String taskId = c.param("taskId");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                JSONObject o = st.orders.get(i);
                JSONObject task = st.taskById(o.optString("taskId"));
                boolean statusMatches = statuses == null || statuses.toString().matches(".*\\b" + o.optInt("status") + "\\b.*");
                if (task.optInt("taskUserId") == owner.optInt("id") && statusMatches
                        && (taskId == null || taskId.equals(o.optString("taskId")))) {
                    rows.add(row(st, task, o));
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        s.on("GET", "/task/getNum", c -> {
            int[] counts = new int[9];
            for (JSONObject o : st.orders) {
                if (o.optString("taskId").equals(c.param("taskId"))) {
                    counts[o.optInt("status")]++;
                }
            }
            return ok(new J().set("receive", counts[0]).set("waitVerify", counts[1]).set("complete", counts[2])
                    .set("refuse", counts[3]).set("recheck", counts[7]).set("complaint", counts[8]));
        });

        // COMPLETE pays the worker their share of the unit price; REFUSE sends the order back with
        // the reason.
        s.on("POST", "/task/taskOrder/audit", c -> {
            JSONObject owner = st.userByToken(c.token());
            J order = (J) st.orderById(c.param("taskOrderId"));
            JSONObject task = order == null ? null : st.taskById(order.optString("taskId"));
            if (owner == null || task == null || task.optInt("taskUserId") != owner.optInt("id")) {
                return fail(3004, "订单不存在");
            }
            int status = order.optInt("status");
            if (status != 1 && status != 7) {
                return fail(3006, "订单不是待审核状态");
            }
            if ("COMPLETE".equals(c.param("orderEnum"))) {
                J worker = (J) st.userById(order.optInt("userId"));
                BigDecimal share = BigDecimal.valueOf(task.optDouble("taskPerPrice")).multiply(BigDecimal.valueOf(worker.optDouble("orderCharge")))
                        .setScale(2, java.math.RoundingMode.HALF_UP);
                worker.set("userBalance", BigDecimal.valueOf(worker.optDouble("userBalance")).add(share).doubleValue());
                ((J) task).set("verifyNum", task.optInt("verifyNum") + 1);
                order.set("status", 2).set("verifyTime", System.currentTimeMillis()).set("priceSettle", share.doubleValue());
                st.history(worker, 0, 1, share.doubleValue(), "任务收入：" + task.optString("taskTitle"));
            } else if ("REFUSE".equals(c.param("orderEnum"))) {
                if (c.param("refuseInfo") == null || c.param("refuseInfo").isEmpty()) {
                    return fail(3007, "请填写驳回原因");
                }
                order.set("refuseInfo", c.param("refuseInfo"))
                        .set("refusePic", c.param("refusePic") == null ? "[]" : c.param("refusePic"))
                        .set("verifyTime", System.currentTimeMillis()).set("status", 3);
            } else {
                return fail(3008, "未知的审核结果");
            }
            return ok(null);
        });

        // Reports between the owner and the workers of a task.
        s.on("POST", "/task/complaint/findPage", c -> {
            JSONObject user = st.userByToken(c.token());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : st.complaints) {
                boolean mine = user != null && (r.optInt("complaintSourceUserId") == user.optInt("id")
                        || r.optInt("complaintDesUserId") == user.optInt("id"));
                String taskId = c.param("taskId");
                if (mine && (taskId == null || taskId.equals(r.optString("taskId")))) {
                    rows.add(r);
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        s.on("POST", "/task/complaint", c -> {
            JSONObject user = st.userByToken(c.token());
            J order = (J) st.orderById(c.param("taskOrderId"));
            if (user == null || order == null) {
                return fail(3004, "订单不存在");
            }
            JSONObject task = st.taskById(order.optString("taskId"));
            int des = c.param("complaintDesUserId") != null ? c.intParam("complaintDesUserId", 0)
                    : (user.optInt("id") == order.optInt("userId") ? task.optInt("taskUserId") : order.optInt("userId"));
            J report = new J().set("id", st.complaints.size() + 1).set("taskId", task.optString("id"))
                    .set("complaintType", c.param("complaintTypeEnum")).set("taskTitle", task.optString("taskTitle"))
                    .set("avatar", task.optString("avatar")).set("price", task.optDouble("taskPerPrice"))
                    .set("taskOrderId", order.optString("id")).set("complaintSourceUserId", user.optInt("id"))
                    .set("complaintDesUserId", des).set("isFirst", 1)
                    .set("complaintContent", c.param("complaintContent") == null ? "" : c.param("complaintContent"))
                    .set("reportImages", c.param("reportImages") == null ? "[]" : c.param("reportImages"))
                    .set("complaintContentReverse", "").set("reportImagesReverse", "[]").set("status", 0)
                    .set("createTime", System.currentTimeMillis()).set("complaintClass", 0);
            order.set("status", 8);
            st.complaints.add(report);
            return ok(null);
        });
    }

    static JSONObject row(StubState st, JSONObject task, JSONObject o) {
        JSONObject worker = st.userById(o.optInt("userId"));
        JSONArray proof = new JSONArray();
        JSONArray steps = o.optJSONArray("steps");
        for (int i = 0; steps != null && i < steps.length(); i++) {
            JSONObject step = steps.optJSONObject(i);
            proof.put(new J().set("stepType", step.optString("stepType")).set("stepContent", step.optString("stepContent"))
                    .set("stepUrl", step.optString("stepUrl")).set("stepId", step.optInt("stepId"))
                    .set("stepOrder", step.optInt("stepOrder")).set("stepTitle", step.optString("stepTitle")));
        }
        return new J().set("id", o.optString("id")).set("orderUserId", o.optInt("userId"))
                .set("avatar", worker.optString("avatar")).set("nickName", worker.optString("nickName"))
                .set("completeTime", o.optLong("verifyTime")).set("refusePic", o.optString("refusePic"))
                .set("refuseInfo", o.optString("refuseInfo")).set("status", o.optInt("status"))
                .set("createTime", o.optLong("createTime")).set("leftTime", MissionRoutes.leftSeconds(task, o))
                .set("taskId", task.optString("id")).set("taskUserId", task.optInt("taskUserId"))
                .set("verifyTime", o.optLong("verifyTime")).set("updateTime", o.optLong("submitTime"))
                .set("orderVerifyList", proof);
    }
}
