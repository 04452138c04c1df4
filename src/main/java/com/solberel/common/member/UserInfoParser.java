/*
 * Turns a JSON response string into a UserInfo. The top-level code and msg are read first, then
 * profile and balance values from the nested data object. Numeric keys fall back to optInt or
 * optDouble defaults, so a missing int becomes 0 and a missing double becomes NaN. The two alipay
 * strings are copied only when they hold real text.
 */
package com.solberel.common.member;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser implements Parser<UserInfo> {
    @Override
    public UserInfo parse(String content) throws JSONException {
        // Null or empty input returns null; text that is not a JSON object throws JSONException.
        if (TextUtils.isEmpty(content))
            return null;
        JSONObject json = new JSONObject(content);

        UserInfo response = new UserInfo();

        int code = json.optInt("code");
        String msg = json.optString("msg");

        response.code = code;
        response.msg = msg;

        JSONObject arrayInfo = json.optJSONObject("data");
        // Without a data object, only code and msg are filled and every user field keeps its
        // default.
        if (null == arrayInfo) {
            return response;
        }
        // The server's "id" key becomes userId. optInt returns 0 when the key is missing.
        response.userId = arrayInfo.optInt("id");
        response.avatar = arrayInfo.optString("avatar");
        response.nickName = arrayInfo.optString("nickName");
        response.taskBalance = arrayInfo.optDouble("taskBalance");
        response.userBalance = arrayInfo.optDouble("userBalance");
        response.todayBalance = arrayInfo.optDouble("todayBalance");
        response.auditBalance = arrayInfo.optDouble("auditBalance");
        response.member = arrayInfo.optInt("member");
        response.securityFund = arrayInfo.optInt("securityFund");
        response.superMaster = arrayInfo.optInt("superMaster");
        // Counts are read with optInt, so a fractional value is truncated; for example, 3.9 gives
        // 3.
        response.taskRefreshNum = arrayInfo.optInt("taskRefreshNum");
        response.serviceCharge = arrayInfo.optDouble("serviceCharge");
        response.taskTopNum = arrayInfo.optInt("taskTopNum");
        response.withdraw = arrayInfo.optDouble("withdraw");
        response.taskDiscount = arrayInfo.optDouble("taskDiscount");
        response.superInviter = arrayInfo.optInt("superInviter");
        response.orderCharge = arrayInfo.optDouble("orderCharge");
        String alipayAccount = arrayInfo.optString("alipayAccount");
        // optString turns a JSON null into the text "null", so both that text and an empty string
        // count as absent. In those cases the field keeps its empty default.
        if (!TextUtils.isEmpty(alipayAccount) && !TextUtils.equals("null", alipayAccount)) {
        response.alipayAccount = arrayInfo.optString("alipayAccount");
        }
        // This value is read from the key "alipayNickName", with a capital N, which differs from
        // the field name's casing.
        String alipayNickname = arrayInfo.optString("alipayNickName");
        if (!TextUtils.isEmpty(alipayNickname) && !TextUtils.equals("null", alipayNickname)) {
            response.alipayNickname = arrayInfo.optString("alipayNickName");
        }
        return response;
    }
}
