package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * The Mine and Invite tabs: order counts, membership, invite figures, the cash-out rules and the
 * app version check.
 */
public class MineRoutes {

    static void register(StubServer s) {
        StubState st = s.state;

        s.on("GET", "/taskOrder/getNum", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            int[] counts = new int[9];
            for (JSONObject o : st.ordersOf(user.optInt("id"))) {
                counts[o.optInt("status")]++;
            }
            return ok(new J().set("receive", counts[0]).set("waitVerify", counts[1]).set("complete", counts[2])
                    .set("refuse", counts[3]).set("cancel", counts[4]).set("overTime", counts[6])
                    .set("recheck", counts[7]).set("complaint", counts[8]));
        });

        s.on("GET", "/withdraw/getConfig", c -> ok(st.withdrawConfig));

        s.on("POST", "/members/list", c -> ok(new JSONArray(st.memberProducts)));

        s.on("GET", "/members", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONObject product = null;
            for (JSONObject p : st.memberProducts) {
                if (p.optString("id").equals(user.optString("memberId"))) {
                    product = p;
                }
            }
            boolean active = product != null && user.optLong("memberUntil") > System.currentTimeMillis();
            return ok(new J().set("id", user.optString("memberId")).set("taskUserId", user.optInt("id"))
                    .set("memName", active ? product.optString("memName") : "")
                    .set("taskPublishNum", active ? product.optInt("taskPublishNum") : 0)
                    .set("taskDiscount", active ? product.optDouble("taskDiscount") : 1.0)
                    .set("serviceCharge", active ? product.optDouble("serviceCharge") : user.optDouble("serviceCharge"))
                    .set("withdraw", active ? product.optDouble("withdraw") : 0.05)
                    .set("untilTime", user.optLong("memberUntil")).set("status", active ? 1 : 0)
                    .set("createTime", user.optLong("createTime")).set("updateTime", System.currentTimeMillis()));
        });

        // A membership paid from the publish balance; moving up from an active one pays the difference.
        s.on("POST", "/members/buy", c -> {
            J user = (J) st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONObject product = null;
            for (JSONObject p : st.memberProducts) {
                if (p.optString("id").equals(c.param("memLisId"))) {
                    product = p;
                }
            }
            if (product == null) {
                return fail(8001, "会员类型不存在");
            }
            JSONObject current = st.activeMember(user);
            java.math.BigDecimal price = java.math.BigDecimal.valueOf(product.optDouble("discountPrice"));
            if (current != null) {
                price = price.subtract(java.math.BigDecimal.valueOf(current.optDouble("discountPrice")));
                if (price.signum() <= 0) {
                    return fail(8002, "只能升级到更高的会员");
                }
            }
            java.math.BigDecimal balance = java.math.BigDecimal.valueOf(user.optDouble("taskBalance"));
            if (balance.compareTo(price) < 0) {
                return fail(5004, "发布余额不足");
            }
            user.set("taskBalance", balance.subtract(price).doubleValue()).set("memberId", product.optString("id"))
                    .set("memberUntil", System.currentTimeMillis() + product.optInt("validityDays") * 24L * 3600_000L)
                    .set("member", 1).set("serviceCharge", product.optDouble("serviceCharge"))
                    .set("taskDiscount", product.optDouble("taskDiscount")).set("withdraw", product.optDouble("withdraw"));
            st.history(user, 1, 4, -price.doubleValue(), "开通" + product.optString("memName"));
            return new J().set("code", 0).set("msg", "开通成功").set("message", "开通成功");
        });

        // The user's friends: those the user invited (level one), and those they invited (level two).
        for (int level = 1; level <= 2; level++) {
            int depth = level;
            s.on("POST", level == 1 ? "/userInvite/findLevelOne" : "/userInvite/findLevelTwo", c -> {
                JSONObject user = st.userByToken(c.token());
                if (user == null) {
                    return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
                }
                java.util.List<JSONObject> rows = new java.util.ArrayList<>();
                for (JSONObject friend : st.users) {
                    if (invitedBy(st, friend, user.optInt("id"), depth)) {
                        rows.add(new J().set("userId", friend.optInt("id")).set("avatar", friend.optString("avatar"))
                                .set("nickName", friend.optString("nickName")).set("phoneNumber", friend.optString("phoneNumber"))
                                .set("createTime", friend.optLong("createTime")));
                    }
                }
                return ok(StubServer.page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 15)));
            });
        }

        // Invitees: first level invited by the user, second level invited by those.
        s.on("POST", "/userInvite/slaveNum", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            J one = invitees(st, user.optInt("id"), 1);
            J two = invitees(st, user.optInt("id"), 2);
            return ok(new J().set("slaveOne", one).set("slaveTwo", two));
        });

        s.on("GET", "/ration_msg/recommend_user", c -> {
            JSONArray msgs = new JSONArray();
            for (JSONObject u : st.users) {
                JSONObject parent = st.userById(u.optInt("upperUserId"));
                if (parent != null) {
                    msgs.put(new J().set("msgInfo", parent.optString("nickName") + " 邀请了 " + u.optString("nickName")));
                }
            }
            return ok(new JSONArray().put(new J().set("rationMsgList", msgs)));
        });

        s.on("POST", "/userInvite/findMyParentInfo", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONObject parent = st.userById(user.optInt("upperUserId"));
            if (parent == null) {
                return ok(new J());
            }
            return ok(new J().set("nickName", parent.optString("nickName")).set("inviteCode", parent.optString("inviteCode"))
                    .set("avatar", parent.optString("avatar")).set("parentId", parent.optInt("id")));
        });

        // Binding the user to the one who invited them: once, and never to oneself or a downline.
        s.on("POST", "/userInvite/inviteCode", c -> {
            J user = (J) st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONObject master = null;
            for (JSONObject u : st.users) {
                if (u.optString("inviteCode").equalsIgnoreCase(c.param("inviteCode") == null ? "" : c.param("inviteCode").trim())) {
                    master = u;
                }
            }
            if (master == null) {
                return fail(6101, "邀请码不存在");
            }
            if (user.optInt("upperUserId") != 0) {
                return fail(6102, "已绑定过师傅");
            }
            for (JSONObject up = master; up != null; up = st.userById(up.optInt("upperUserId"))) {
                if (up.optInt("id") == user.optInt("id")) {
                    return fail(6103, "不能绑定自己或自己的徒弟");
                }
            }
            user.set("upperUserId", master.optInt("id"));
            return new J().set("code", 0).set("msg", "绑定成功");
        });

        s.on("GET", "/updateVersion", c -> {
            String version = c.param("version") == null ? "" : c.param("version").replaceFirst("^v", "");
            boolean update = compare(st.latestVersion, version) > 0;
            return ok(new J().set("update", update).set("appPackageInfo", new J().set("appVersion", st.latestVersion)
                    .set("versionDes", "").set("appPackageUrl", st.latestVersionUrl).set("forceUpdate", false)));
        });
    }

    /** Whether the user was invited by userId (level 1) or by someone userId invited (level 2). */
    private static boolean invitedBy(StubState st, JSONObject friend, int userId, int level) {
        JSONObject parent = st.userById(friend.optInt("upperUserId"));
        return parent != null && (level == 1 ? parent.optInt("id") == userId : parent.optInt("upperUserId") == userId);
    }

    /** Today's and all-time count of one level of invitees, and what they were paid for approved orders. */
    private static J invitees(StubState st, int userId, int level) {
        long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % 86400000L;
        int total = 0;
        int today = 0;
        BigDecimal paidToday = BigDecimal.ZERO;
        BigDecimal paidTotal = BigDecimal.ZERO;
        for (JSONObject u : st.users) {
            if (invitedBy(st, u, userId, level)) {
                total++;
                if (u.optLong("createTime") >= dayStart) {
                    today++;
                }
                for (JSONObject o : st.ordersOf(u.optInt("id"))) {
                    if (o.optInt("status") == 2) {
                        paidTotal = paidTotal.add(BigDecimal.valueOf(o.optDouble("priceSettle")));
                        if (o.optLong("verifyTime") >= dayStart) {
                            paidToday = paidToday.add(BigDecimal.valueOf(o.optDouble("priceSettle")));
                        }
                    }
                }
            }
        }
        return new J().set("slaveNum", today).set("slaveTotal", total).set("payNum", paidToday.doubleValue())
                .set("payTotal", paidTotal.doubleValue());
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
