package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;
import static com.solberel.stubserver.StubServer.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Growth: leaderboards, daily challenges, newcomer awards and the super promoter, all counted from
 * approved orders.
 */
public class SocialRoutes {
    /** Daily challenges: id, headline, approved orders needed today, award. */
    static final Object[][] CHALLENGES = {{1, "今日完成3个任务", 3, 0.5}, {2, "今日完成10个任务", 10, 2.0}};
    /** Newcomer awards: id, headline, approved orders needed, award. */
    static final Object[][] NEWCOMER = {{1, "完成首个任务", 1, 1.0}, {2, "累计完成5个任务", 5, 3.0}};
    static final long NEWCOMER_DAYS = 7;

    static void register(StubServer s) {
        StubState st = s.state;

        registerSuperPromoter(s);
        registerDaka(s);
        s.on("GET", "/ranking/taskOrder", c -> ranking(st, c, "taskOrder"));
        s.on("GET", "/ranking/slave", c -> ranking(st, c, "slave"));
        s.on("GET", "/ranking/task", c -> ranking(st, c, "task"));
        // The platform runs no games, so nobody scores in this one.
        s.on("GET", "/ranking/game", c -> ranking(st, c, "game"));
        // The daily arena: orders approved today (today=1) or yesterday (0); and all time.
        s.on("GET", "/ranking/daily", c -> ranking(st, c, c.intParam("today", 1) == 1 ? "today" : "yesterday"));
        s.on("GET", "/ranking/history", c -> ranking(st, c, "history"));

        s.on("POST", "/DailyChallenge/findAll", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONArray list = new JSONArray();
            for (Object[] ch : CHALLENGES) {
                list.put(new J().set("id", ch[0]).set("headline", ch[1]).set("taskNum", ch[2])
                        .set("completeNum", approved(st, user, true)).set("status", challengeStatus(st, user, (int) ch[0])));
            }
            return ok(new J().set("task", list).set("game", new JSONArray()));
        });

        s.on("POST", "/DailyChallenge/accept", c -> {
            JSONObject user = st.userByToken(c.token());
            Object[] ch = find(CHALLENGES, c.intParam("dailyId", -1));
            if (user == null || ch == null) {
                return fail(7001, "挑战不存在");
            }
            if (challengeStatus(st, user, (int) ch[0]) != 0) {
                return fail(7002, "已接受过该挑战");
            }
            st.challengeState.put(challengeKey(user, (int) ch[0]), 1);
            return ok(null);
        });

        s.on("POST", "/DailyChallenge/award", c -> {
            JSONObject user = st.userByToken(c.token());
            Object[] ch = find(CHALLENGES, c.intParam("dailyId", -1));
            if (user == null || ch == null) {
                return fail(7001, "挑战不存在");
            }
            if (challengeStatus(st, user, (int) ch[0]) != 1 || approved(st, user, true) < (int) ch[2]) {
                return fail(7003, "挑战未完成");
            }
            st.challengeState.put(challengeKey(user, (int) ch[0]), 2);
            credit(st, user, 5, (double) ch[3], "每日挑战：" + ch[1]);
            return ok(null);
        });

        s.on("GET", "/register/award", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            JSONArray list = new JSONArray();
            for (Object[] a : NEWCOMER) {
                list.put(new J().set("awardId", a[0]).set("headline", a[1]).set("taskNum", a[2])
                        .set("award", a[3]).set("status", newcomerStatus(st, user, a)));
            }
            return ok(list);
        });

        s.on("POST", "/question/submit", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            ((J) user).set("questionDone", 1);
            return ok(null);
        });

        s.on("POST", "/register/getRegisterAward", c -> {
            JSONObject user = st.userByToken(c.token());
            Object[] a = find(NEWCOMER, c.intParam("awardId", -1));
            if (user == null || a == null) {
                return fail(7101, "奖励不存在");
            }
            if (!"HAVE_COMPLETE".equals(newcomerStatus(st, user, a))) {
                return fail(7102, "暂不能领取该奖励");
            }
            st.newcomerClaimed.add(user.optInt("id") + ":" + a[0]);
            credit(st, user, 5, (double) a[3], "新手任务：" + a[1]);
            return ok(null);
        });
    }

    /** The clock-in app: one clock-in a day, each user's record, and the ranking by days. */
    static void registerDaka(StubServer s) {
        StubState st = s.state;
        s.on("GET", "/daka/user/record", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            if (clockedInToday(st, user.optInt("id"))) {
                return fail(1, "今天已打卡");
            }
            st.dakaRecords.add(new J().set("userId", user.optInt("id")).set("time", System.currentTimeMillis()));
            return ok(null);
        });

        s.on("GET", "/daka/user/records", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (int i = st.dakaRecords.size() - 1; i >= 0; i--) {
                if (String.valueOf(st.dakaRecords.get(i).optInt("userId")).equals(c.param("userId"))) {
                    rows.add(st.dakaRecords.get(i));
                }
            }
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 20)));
        });

        s.on("GET", "/daka/rank", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : st.users) {
                int days = dakaCount(st, u.optInt("id"));
                if (days > 0) {
                    rows.add(new J().set("nickName", u.optString("nickName")).set("avatar", u.optString("avatar")).set("dakaCount", days));
                }
            }
            rows.sort((a, b) -> Integer.compare(b.optInt("dakaCount"), a.optInt("dakaCount")));
            return ok(page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 20)));
        });
    }

    static int dakaCount(StubState st, int userId) {
        int n = 0;
        for (JSONObject r : st.dakaRecords) {
            n += r.optInt("userId") == userId ? 1 : 0;
        }
        return n;
    }

    static boolean clockedInToday(StubState st, int userId) {
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JSONObject r : st.dakaRecords) {
            if (r.optInt("userId") == userId && r.optLong("time") >= today) {
                return true;
            }
        }
        return false;
    }

    /** First-level friends with an approved order needed to become a super promoter, and its award. */
    static final int SUPER_FRIENDS = 100;
    static final double SUPER_AWARD = 100.0;
    /** Advanced missions: id, working friends needed, award. */
    static final int[][] ADVANCED = {{1, 100, 50}, {2, 200, 120}};

    static void registerSuperPromoter(StubServer s) {
        StubState st = s.state;
        s.on("GET", "/user/slaveOne", c -> friendCount(st, c));
        s.on("GET", "/taskMore/findMasterSlaveNum", c -> friendCount(st, c));

        s.on("GET", "/userInvite/superMaster", c -> {
            JSONObject user = st.userByToken(c.token());
            JSONArray list = new JSONArray();
            for (JSONObject friend : workingFriends(st, user)) {
                list.put(new J().set("userId", String.valueOf(friend.optInt("id"))).set("nickName", friend.optString("nickName"))
                        .set("avatar", friend.optString("avatar")).set("phoneNumber", friend.optString("phoneNumber")));
            }
            return ok(list);
        });

        // Advanced missions, unlocked for super promoters: a reward for so many working friends.
        // apply: 0 not reached (or locked), 1 can be claimed, 2 claimed.
        s.on("GET", "/taskMore", c -> {
            JSONObject user = st.userByToken(c.token());
            int friends = workingFriends(st, user).size();
            JSONArray tiers = new JSONArray();
            for (int[] tier : ADVANCED) {
                boolean claimed = user != null && st.newcomerClaimed.contains(user.optInt("id") + ":more" + tier[0]);
                boolean open = user != null && user.optInt("superMaster") == 1 && friends >= tier[1];
                tiers.put(new J().set("moreId", tier[0]).set("headline", tier[1] + "位徒弟完成任务").set("slaveNum", tier[1])
                        .set("orderNum", 1).set("price", tier[2]).set("apply", claimed ? 2 : open ? 1 : 0));
            }
            return ok(new J().set("taskSlaveNum", friends).set("json", tiers.toString()));
        });

        s.on("POST", "/taskMore/receive", c -> {
            J user = (J) st.userByToken(c.token());
            int[] tier = null;
            for (int[] t : ADVANCED) {
                if (String.valueOf(t[0]).equals(c.param("moreId"))) {
                    tier = t;
                }
            }
            if (user == null || tier == null || tier[2] != c.intParam("price", -1)) {
                return fail(7301, "任务不存在");
            }
            String key = user.optInt("id") + ":more" + tier[0];
            if (st.newcomerClaimed.contains(key) || user.optInt("superMaster") != 1 || workingFriends(st, user).size() < tier[1]) {
                return fail(7302, "暂不能领取");
            }
            st.newcomerClaimed.add(key);
            credit(st, user, 2, tier[2], "进阶任务：" + tier[1] + "位徒弟");
            return ok(null);
        });

        s.on("POST", "/superInvite", c -> {
            J user = (J) st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            if (workingFriends(st, user).size() < SUPER_FRIENDS) {
                return fail(7201, "条件未达到");
            }
            user.set("superMaster", 1);
            return ok(null);
        });

        s.on("GET", "/superInvite", c -> {
            JSONObject user = st.userByToken(c.token());
            return user == null ? fail(StubRoutes.NOT_LOGGED_IN, "请先登录")
                    : ok(new J().set("isMaster", user.optInt("superMaster") == 1).set("isAward", user.optBoolean("superAwarded")));
        });

        s.on("POST", "/superInvite/receive", c -> {
            J user = (J) st.userByToken(c.token());
            if (user == null || user.optInt("superMaster") != 1) {
                return fail(7202, "还不是超级推广者");
            }
            if (user.optBoolean("superAwarded")) {
                return fail(7203, "奖励已领取");
            }
            user.set("superAwarded", true);
            credit(st, user, 2, SUPER_AWARD, "超级推广者奖励");
            return ok(null);
        });
    }

    static Object friendCount(StubState st, StubServer.Call c) {
        JSONObject user = st.userByToken(c.token());
        return user == null ? fail(StubRoutes.NOT_LOGGED_IN, "请先登录")
                : ok(new J().set("slaveNum", workingFriends(st, user).size()));
    }

    /** The user's first-level friends who have an approved order. */
    static List<JSONObject> workingFriends(StubState st, JSONObject user) {
        List<JSONObject> friends = new ArrayList<>();
        for (JSONObject u : st.users) {
            if (user != null && u.optInt("upperUserId") == user.optInt("id") && approved(st, u, false) > 0) {
                friends.add(u);
            }
        }
        return friends;
    }

    static Object[] find(Object[][] table, int id) {
        for (Object[] row : table) {
            if ((int) row[0] == id) {
                return row;
            }
        }
        return null;
    }

    static String challengeKey(JSONObject user, int id) {
        Calendar today = Calendar.getInstance();
        return user.optInt("id") + ":" + id + ":" + today.get(Calendar.YEAR) + "-" + today.get(Calendar.DAY_OF_YEAR);
    }

    /** 0 not accepted today, 1 accepted, 2 award taken. */
    static int challengeStatus(StubState st, JSONObject user, int id) {
        return st.challengeState.getOrDefault(challengeKey(user, id), 0);
    }

    static String newcomerStatus(StubState st, JSONObject user, Object[] award) {
        if (st.newcomerClaimed.contains(user.optInt("id") + ":" + award[0])) {
            return "HAVE_AWARD";
        }
        if (approved(st, user, false) >= (int) award[2]) {
            return "HAVE_COMPLETE";
        }
        boolean expired = System.currentTimeMillis() - user.optLong("createTime") > NEWCOMER_DAYS * 24 * 3600_000L;
        return expired ? "HAVE_EXCEED" : "NOT_COMPLETE";
    }

    /** The user's approved orders, all of them or today's. */
    static int approved(StubState st, JSONObject user, boolean todayOnly) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        int n = 0;
        for (JSONObject o : st.ordersOf(user.optInt("id"))) {
            if (o.optInt("status") == 2 && (!todayOnly || o.optLong("verifyTime") >= start.getTimeInMillis())) {
                n++;
            }
        }
        return n;
    }

    static void credit(StubState st, JSONObject user, int fundType, double amount, String detail) {
        ((J) user).set("userBalance", BigDecimal.valueOf(user.optDouble("userBalance")).add(BigDecimal.valueOf(amount)).doubleValue());
        st.history(user, 0, fundType, amount, detail);
    }

    /**
     * Users by approved orders (taskOrder), first-level invitees (slave) or tasks published (task);
     * only users who scored are listed.
     */
    static Object ranking(StubState st, StubServer.Call c, String kind) {
        Map<Integer, double[]> scores = new HashMap<>();
        for (JSONObject u : st.users) {
            scores.put(u.optInt("id"), new double[2]);
        }
        if ("taskOrder".equals(kind)) {
            for (JSONObject o : st.orders) {
                if (o.optInt("status") == 2) {
                    double[] sc = scores.get(o.optInt("userId"));
                    sc[0]++;
                    sc[1] += st.taskById(o.optString("taskId")).optDouble("taskPerPrice");
                }
            }
        } else if ("today".equals(kind) || "yesterday".equals(kind) || "history".equals(kind)) {
            java.time.LocalDate day = java.time.LocalDate.now().minusDays("yesterday".equals(kind) ? 1 : 0);
            long from = day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            long to = day.plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            for (JSONObject o : st.orders) {
                boolean inDay = o.optLong("verifyTime") >= from && o.optLong("verifyTime") < to;
                if (o.optInt("status") == 2 && ("history".equals(kind) || inDay)) {
                    double[] sc = scores.get(o.optInt("userId"));
                    sc[0]++;
                    sc[1] += st.taskById(o.optString("taskId")).optDouble("taskPerPrice");
                }
            }
        } else if ("slave".equals(kind)) {
            for (JSONObject u : st.users) {
                if (scores.containsKey(u.optInt("upperUserId"))) {
                    scores.get(u.optInt("upperUserId"))[0]++;
                }
            }
        } else if ("task".equals(kind)) {
            for (JSONObject t : st.tasks) {
                double[] sc = scores.get(t.optInt("taskUserId"));
                sc[0]++;
                sc[1] += t.optDouble("taskTotalPrice");
            }
        }
        JSONObject me = st.userByToken(c.token());
        List<JSONObject> ranked = new ArrayList<>();
        for (JSONObject u : st.users) {
            double[] sc = scores.get(u.optInt("id"));
            if (sc[0] > 0) {
                JSONObject member = st.activeMember(u);
                ranked.add(new J().set("score", (int) sc[0]).set("income", sc[1]).set("userInfo", new J()
                        .set("userId", u.optInt("id")).set("nickName", u.optString("nickName")).set("avatar", u.optString("avatar")))
                        .set("subscribed", HallRoutes.follows(st, me, u.optInt("id")) ? "1" : "0")
                        .set("memName", member == null ? "" : member.optString("memName")));
            }
        }
        if ("history".equals(kind)) {
            ranked.sort((a, b) -> Double.compare(b.optDouble("income"), a.optDouble("income")));
        } else {
            ranked.sort((a, b) -> Integer.compare(b.optInt("score"), a.optInt("score")));
        }
        int rank = 0;
        for (int i = 0; me != null && i < ranked.size(); i++) {
            if (ranked.get(i).optJSONObject("userInfo").optInt("userId") == me.optInt("id")) {
                rank = i + 1;
            }
        }
        double[] mine = me == null ? new double[2] : scores.get(me.optInt("id"));
        return ok(new J().set("self", new J().set("rank", rank).set("score", (int) mine[0]).set("income", mine[1]))
                .set("ranking", new JSONArray(ranked)));
    }
}
