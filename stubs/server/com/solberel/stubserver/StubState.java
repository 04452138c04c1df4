package com.solberel.stubserver;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's memory: users (kept as the JSON objects the app reads), their tokens and the
 * SMS codes sent. Lost when the server stops.
 */
public class StubState {
    private final SecureRandom random = new SecureRandom();
    public final List<JSONObject> users = new ArrayList<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Tasks as published, in the fields the task parsers read. */
    public final List<JSONObject> tasks = new ArrayList<>();
    /** Who follows whom: userId follows shopperId. */
    public final List<JSONObject> follows = new ArrayList<>();
    /** What users blocked: a task name (type "1"), a publisher (type "2") or a worker (type "5"). */
    public final List<JSONObject> shields = new ArrayList<>();
    /** Task orders: a worker's claim of a task, through to its review. */
    public final List<JSONObject> orders = new ArrayList<>();
    /** The platform's task categories, each with its minimum unit price. */
    public final List<JSONObject> categories = new ArrayList<>();
    /** Operator content shown on the home tab. */
    public final List<JSONObject> banners = new ArrayList<>();
    /** The membership products on sale. */
    public final List<JSONObject> memberProducts = new ArrayList<>();
    /** Cash-out rules: withdrawals a day, the amount paid without review, the largest amount. */
    public final JSONObject withdrawConfig = new J().set("id", 1).set("num", 3).set("applyNum", 50).set("maximum", 500);
    /** Notices by type (公告, 管理员消息, 系统通知), newest first. */
    public final List<JSONObject> notices = new ArrayList<>();
    /** Reports users made on tasks. */
    public final List<JSONObject> taskReports = new ArrayList<>();
    /** Clock-ins: userId, time. */
    public final List<JSONObject> dakaRecords = new ArrayList<>();
    /** Chat messages, oldest first: fromUserId, toUserId, type, message. */
    public final List<JSONObject> chatMessages = new ArrayList<>();
    /** Feedback the users sent. */
    public final List<JSONObject> feedback = new ArrayList<>();
    /** Blacklist records: who, why, until when. */
    public final List<JSONObject> blacklist = new ArrayList<>();
    /** Recharge orders of the publish balance. */
    public final List<JSONObject> credits = new ArrayList<>();
    /** Whether the payment provider reports recharge orders as paid; only a test sets it. */
    public boolean providerPays = false;
    /** Cash-out requests. */
    public final List<JSONObject> withdrawals = new ArrayList<>();
    /** Balance changes, newest last: userId, account (1 publish, 0 earnings), amount, detail. */
    public final List<JSONObject> fundHistory = new ArrayList<>();
    /** Daily challenge progress by "user:challenge:day": 1 accepted, 2 award taken. */
    public final Map<String, Integer> challengeState = new HashMap<>();
    /** Newcomer awards taken, as "user:award"; advanced missions claimed, as "user:more<id>". */
    public final java.util.Set<String> newcomerClaimed = new java.util.HashSet<>();
    /** Reports and appeals about orders. */
    public final List<JSONObject> complaints = new ArrayList<>();
    /** Uploaded objects of the storage service, by key. */
    public final Map<String, byte[]> objects = new HashMap<>();
    /** The newest app version the platform offers. */
    public String latestVersion = "1.0";
    public String latestVersionUrl = "";

    public StubState() {
        String[][] cats = {{"1", "下载", "0.15"}, {"2", "注册", "0.3"}, {"3", "关注", "0.15"}, {"4", "投票", "0.2"}, {"5", "其他", "0.15"}};
        for (String[] c : cats) {
            categories.add(new J().set("id", Integer.parseInt(c[0])).set("name", c[1]).set("minimum", Double.parseDouble(c[2])));
        }
        String[][] members = {{"1", "白银会员", "30", "0.95", "0.05"}, {"2", "白金会员", "90", "0.9", "0.03"}, {"3", "钻石会员", "365", "0.85", "0.01"}};
        for (String[] m : members) {
            double price = Integer.parseInt(m[0]) * 30;
            memberProducts.add(new J().set("id", m[0]).set("memName", m[1]).set("validityDays", Integer.parseInt(m[2]))
                    .set("taskDiscount", Double.parseDouble(m[3])).set("serviceCharge", Double.parseDouble(m[4]))
                    .set("withdraw", Double.parseDouble(m[4])).set("taskRefreshNum", Integer.parseInt(m[0]) * 10)
                    .set("taskTopNum", Integer.parseInt(m[0]) * 2).set("taskPublishNum", Integer.parseInt(m[0]) * 20)
                    .set("originalPrice", price).set("discountPrice", price * 0.8));
        }
    }

    public String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public JSONObject userById(int id) {
        for (JSONObject u : users) {
            if (u.optInt("id") == id) {
                return u;
            }
        }
        return null;
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users) {
            if (phone != null && phone.equals(u.optString("phoneNumber"))) {
                return u;
            }
        }
        return null;
    }

    /** The user the Authorization header names, or null. */
    public JSONObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    public JSONObject createUser(String phone) {
        J u = new J();
        int id = 10000 + users.size() + 1;
        u.set("id", id);
        u.set("phoneNumber", phone == null ? "" : phone);
        u.set("nickName", "user" + id);
        u.set("avatar", "");
        u.set("wxOpenid", "");
        u.set("wxNickName", "");
        u.set("wxUnionid", "");
        u.set("alipayAccount", "");
        u.set("alipayNickName", "");
        u.set("deviceId", "");
        u.set("upperUserId", 0);
        u.set("lowerOneCount", 0);
        u.set("lowerTwoCount", 0);
        u.set("inviteCode", Integer.toString(id, 36).toUpperCase());
        u.set("isBlacklist", 0);
        u.set("isDelete", 0);
        u.set("isActive", 1);
        u.set("isMemOrMaster", 0);
        u.set("member", 0);
        u.set("superMaster", 0);
        u.set("superInviter", 0);
        u.set("securityFund", 0);
        u.set("taskBalance", 0.0);
        u.set("securityFundAmount", 0.0);
        u.set("userBalance", 0.0);
        u.set("todayBalance", 0.0);
        u.set("auditBalance", 0.0);
        u.set("taskRefreshNum", 0);
        u.set("taskTopNum", 0);
        u.set("serviceCharge", 0.1);
        u.set("withdraw", 0.0);
        u.set("taskDiscount", 1.0);
        // The share of a task's unit price that a worker is paid for an approved order.
        u.set("orderCharge", 0.9);
        long now = System.currentTimeMillis();
        u.set("createTime", now);
        u.set("updateTime", now);
        users.add(u);
        return u;
    }

    public JSONObject userByWechat(String openId) {
        for (JSONObject u : users) {
            if (openId.equals(u.optString("wxOpenid"))) {
                return u;
            }
        }
        return null;
    }

    public JSONObject taskById(String id) {
        for (JSONObject t : tasks) {
            if (t.optString("id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    public JSONObject orderById(String id) {
        for (JSONObject o : orders) {
            if (o.optString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    public List<JSONObject> ordersOf(int userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders) {
            if (o.optInt("userId") == userId) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * A published task, open for claims (taskStatus 2). Ids are long enough for the app's
     * "task number" display, which shows them from the 14th character on.
     */
    public JSONObject createTask(JSONObject owner, String type, String name, String title, double price, int total) {
        String id = "T" + System.currentTimeMillis() / 1000 + String.format("%07d", tasks.size() + 1);
        J t = new J();
        t.set("id", id).set("taskUserId", owner.optInt("id")).set("avatar", owner.optString("avatar"))
                .set("phoneNumber", owner.optString("phoneNumber")).set("taskType", type).set("taskName", name)
                .set("taskTitle", title).set("completeLimit", 24).set("verifyLimit", 24).set("deviceLimit", 0)
                .set("isRepeat", 0).set("limitNum", "1").set("taskPerPrice", price).set("taskTotalNum", total)
                .set("receivedNum", 0).set("verifyNum", 0).set("taskTotalPrice", price * total)
                .set("taskStatus", 2).set("openType", 0).set("openUrl", "").set("openDesc", "").set("taskExplain", "")
                .set("securityFund", owner.optInt("securityFund")).set("memName", "").set("memStatus", owner.optInt("member"))
                .set("isTop", false).set("leftNum", total).set("createTime", System.currentTimeMillis())
                .set("steps", new org.json.JSONArray());
        tasks.add(0, t);
        return t;
    }

    /**
     * The worker's claim of a task: an order waiting for its proof (status 0), one place fewer left.
     */
    public JSONObject claim(JSONObject task, JSONObject worker) {
        String id = "O" + System.currentTimeMillis() / 1000 + String.format("%07d", orders.size() + 1);
        J o = new J().set("id", id).set("taskId", task.optString("id")).set("userId", worker.optInt("id"))
                .set("taskUserId", task.optInt("taskUserId")).set("status", 0)
                .set("createTime", System.currentTimeMillis()).set("submitTime", 0L).set("verifyTime", 0L)
                .set("refuseInfo", "").set("refusePic", "").set("steps", new org.json.JSONArray());
        ((J) task).set("receivedNum", task.optInt("receivedNum") + 1).set("leftNum", task.optInt("leftNum") - 1);
        orders.add(o);
        return o;
    }

    /** One balance change: account 1 is the publish balance, 0 the earnings; fundType as the app's filters. */
    public void history(JSONObject user, int account, int fundType, double amount, String detail) {
        fundHistory.add(new J().set("userId", user.optInt("id")).set("account", account).set("fundType", fundType).set("amount", amount)
                .set("detail", detail).set("createTime", System.currentTimeMillis()));
    }

    /** A publishing cost plus the service charge: the active membership's, else the user's own. */
    public BigDecimal withServiceCharge(JSONObject user, BigDecimal amount) {
        JSONObject product = activeMember(user);
        double charge = product != null ? product.optDouble("serviceCharge") : user.optDouble("serviceCharge");
        return amount.add(amount.multiply(BigDecimal.valueOf(charge))).setScale(2, RoundingMode.HALF_UP);
    }

    /** The membership product of a user whose membership has not run out, else null. */
    public JSONObject activeMember(JSONObject user) {
        for (JSONObject p : memberProducts) {
            if (p.optString("id").equals(user.optString("memberId")) && user.optLong("memberUntil") > System.currentTimeMillis()) {
                return p;
            }
        }
        return null;
    }

    public String newToken(int userId) {
        String token = "tk" + userId + "-" + newCode(12);
        tokens.put(token, userId);
        return token;
    }
}
