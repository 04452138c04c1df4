package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;

import org.json.JSONObject;

/**
 * The endpoints of the stub server, grouped by the app's areas.
 */
public class StubRoutes {
    static final int NOT_LOGGED_IN = 401;
    static final int BLACKLISTED = 1007;

    static void register(StubServer s) {
        StubState st = s.state;
        HallRoutes.register(s);
        MineRoutes.register(s);
        AccountRoutes.register(s);
        MissionRoutes.register(s);
        PublishRoutes.register(s);
        VerifyRoutes.register(s);
        MoneyRoutes.register(s);
        ManageRoutes.register(s);
        SocialRoutes.register(s);

        // Account: SMS code, phone login, token refresh, user info.
        s.on("GET", "/sendMessage", c -> {
            String phone = c.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail(1, "手机号格式错误");
            }
            String code = st.newCode(6);
            st.smsCodes.put(phone, code);
            J data = new J();
            data.set("code", code);
            return ok(data);
        });
        s.on("POST", "/user/register/phone", c -> {
            String phone = c.param("phoneNumber");
            String code = c.param("code");
            if (code == null || !code.equals(st.smsCodes.get(phone))) {
                return fail(1, "验证码错误");
            }
            st.smsCodes.remove(phone);
            JSONObject user = st.userByPhone(phone);
            if (user == null) {
                user = st.createUser(phone);
            }
            if (user.optInt("isBlacklist") == 1) {
                return fail(BLACKLISTED, "账号已被拉黑");
            }
            J token = new J();
            token.set("userId", user.optInt("id"));
            token.set("token", st.newToken(user.optInt("id")));
            token.set("role", "user");
            J data = new J();
            data.set("openId", user.optString("wxOpenid"));
            data.set("user", user);
            data.set("token", token);
            return ok(data);
        });
        java.util.function.Function<StubServer.Call, Object> userInfo = c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(NOT_LOGGED_IN, "请先登录");
            }
            if (user.optInt("isBlacklist") == 1) {
                return fail(BLACKLISTED, "账号已被拉黑");
            }
            return ok(user);
        };
        s.on("POST", "/user/updateToken", userInfo);
        s.on("GET", "/user/info", userInfo);
    }
}
