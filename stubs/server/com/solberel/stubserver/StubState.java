package com.solberel.stubserver;

import org.json.JSONObject;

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
        u.set("userBalance", 0.0);
        u.set("todayBalance", 0.0);
        u.set("auditBalance", 0.0);
        u.set("taskRefreshNum", 0);
        u.set("taskTopNum", 0);
        u.set("serviceCharge", 0.1);
        u.set("withdraw", 0.0);
        u.set("taskDiscount", 1.0);
        u.set("orderCharge", 0.0);
        long now = System.currentTimeMillis();
        u.set("createTime", now);
        u.set("updateTime", now);
        users.add(u);
        return u;
    }

    public String newToken(int userId) {
        String token = "tk" + userId + "-" + newCode(12);
        tokens.put(token, userId);
        return token;
    }
}
