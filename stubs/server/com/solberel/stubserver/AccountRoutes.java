/*
 * Registers HTTP handlers on the StubServer that read and change shared StubState: users, tokens,
 * SMS codes, feedback and stored objects. Account routes resolve the caller from the request token
 * first and answer NOT_LOGGED_IN when none matches. WeChat sign-in creates a user the first time a
 * code's open id is seen, then replies through login with a token from st.newToken. Phone binding
 * accepts only the code held in smsCodes for that number and removes it once the number is bound.
 * Storage keys drop the /example-bucket/ prefix but keep upload/ for paths under /upload/, so a
 * GET on the same path returns the bytes last PUT there.
 */
package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;
import static com.solberel.stubserver.StubServer.page;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts beyond phone login: WeChat sign-in and binding, phone binding, profile changes,
 * feedback, notices, the blacklist, and the storage service the app uploads images to.
 */
public class AccountRoutes {

    /** The WeChat account a sign-in code stands for: WeChat itself is not on this host. */
    static String openIdOf(String code) {
        return "wx-" + code;
    }

    static JSONObject login(StubState st, JSONObject user, String phone) {
        J token = new J().set("userId", user.optInt("id")).set("token", st.newToken(user.optInt("id"))).set("role", "user");
        return new J().set("phoneNumber", phone).set("openId", user.optString("wxOpenid")).set("user", user).set("token", token);
    }

    /** A plain page of this host's own, for the addresses the app opens in its web screen. */
    static byte[] html(StubServer.Call c, String title, String body) {
        c.responseType = "text/html;charset=utf-8";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    static void register(StubServer s) {
        StubState st = s.state;

        s.on("GET", "/help.html", c -> html(c, "帮助中心", "<p>领取任务后按步骤完成并提交，商家在审核时间内审核，通过后赏金到账。</p>"
                + "<button onclick=\"solberelApp.native_invoke('set_title', JSON.stringify({title: '帮助中心'}), '')\">显示标题</button>"));
        s.on("GET", "/signup.html", c -> html(c, "注册", "<p>邀请码：" + c.param("inviteCode") + "</p>"));
        s.on("GET", "/policy_android.html", c -> html(c, "隐私政策", "<p>应用只收集完成任务所需的信息。</p>"));

        s.on("POST", "/user/register/wechat", c -> {
            String code = c.param("code");
            if (code == null || code.isEmpty()) {
                return fail(1, "授权失败");
            }
            JSONObject user = st.userByWechat(openIdOf(code));
            if (user == null) {
                user = st.createUser("");
                ((J) user).set("wxOpenid", openIdOf(code)).set("wxNickName", "微信用户" + user.optInt("id"));
            }
            if (user.optInt("isBlacklist") == 1) {
                return fail(StubRoutes.BLACKLISTED, "账号已被拉黑");
            }
            return ok(login(st, user, user.optString("phoneNumber")));
        });

        s.on("POST", "/wechat/binding", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            String openId = openIdOf(c.param("code"));
            JSONObject other = st.userByWechat(openId);
            if (other != null && other != user) {
                return fail(1, "该微信已绑定其他账号");
            }
            ((J) user).set("wxOpenid", openId).set("wxNickName", "微信用户" + user.optInt("id"));
            return ok(null);
        });

        s.on("POST", "/phone/binding", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            String phone = c.param("phoneNumber");
            if (c.param("code") == null || !c.param("code").equals(st.smsCodes.get(phone))) {
                return fail(1, "验证码错误");
            }
            JSONObject other = st.userByPhone(phone);
            if (other != null && other != user) {
                return fail(1, "该手机号已绑定其他账号");
            }
            st.smsCodes.remove(phone);
            ((J) user).set("phoneNumber", phone);
            return ok(null);
        });

        s.on("PUT", "/user/modify", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            if (c.param("nickName") != null) {
                ((J) user).set("nickName", c.param("nickName"));
            }
            if (c.param("avatar") != null) {
                ((J) user).set("avatar", c.param("avatar"));
            }
            if (c.param("idCardNum") != null) {
                if (!validIdNumber(c.param("idCardNum")) || c.param("idCardName") == null
                        || c.param("idCardName").isEmpty()) {
                    return fail(1, "身份证号与姓名不匹配");
                }
                ((J) user).set("idCardNum", c.param("idCardNum")).set("idCardName", c.param("idCardName"))
                        .set("realName", c.param("idCardName"));
            }
            return ok(null);
        });

        s.on("POST", "/user/logoff", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            // The account is closed: its sessions end and its phone number is free again.
            st.tokens.values().removeIf(id -> id == user.optInt("id"));
            ((J) user).set("phoneNumber", "").set("isDelete", 1);
            return ok(null);
        });

        s.on("POST", "/feedback", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            if (c.param("infos") == null || c.param("infos").isEmpty()) {
                return fail(1, "请填写反馈内容");
            }
            st.feedback.add(new J().set("userId", user.optInt("id")).set("title", c.param("title"))
                    .set("infos", c.param("infos")).set("pic", c.param("pic")));
            return ok(null);
        });

        s.on("POST", "/notices/findAll", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : st.notices) {
                String type = c.param("noticeType");
                if (type == null || type.isEmpty() || type.equals(n.optString("noticeType"))) {
                    list.add(n);
                }
            }
            return ok(page(list, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        s.on("POST", "/blacklist/findAll", c -> ok(page(st.blacklist, c.intParam("pageNum", 1), c.intParam("pageSize", 10))));

        // Temporary storage credentials, in the form the storage SDK reads.
        s.on("GET", "/user/getSTSSecurityKey", c -> new J().set("StatusCode", 200).set("AccessKeyId", "STS.stub")
                .set("AccessKeySecret", "stub-secret").set("SecurityToken", st.newCode(16)).set("Expiration", "2099-12-31T00:00:00Z"));

        // The storage service: objects are put and read under /<bucket>/<key>, or under /<key> when the
        // endpoint is this server's own address.
        for (String prefix : new String[]{"/example-bucket/", "/upload/"}) {
            int skip = prefix.equals("/upload/") ? 1 : prefix.length();
            s.on("PUT", prefix + "*", c -> {
                st.objects.put(c.path.substring(skip), c.body);
                c.responseHeaders.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(c.body)) + "\"");
                c.responseHeaders.put("x-oss-request-id", st.newCode(12));
                return new byte[0];
            });
            s.on("GET", prefix + "*", c -> {
                byte[] data = st.objects.get(c.path.substring(skip));
                c.responseType = "image/jpeg";
                return data == null ? fail(404, "no such object") : data;
            });
        }
    }

    /** An 18-character resident ID number whose last character is its ISO 7064 MOD 11-2 check. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
