/*
 * Turns a JSON response string into a UserInfoBean. It copies the top-level code and msg, then
 * each profile and balance field from the "data" object when present.
 */
package com.solberel.common.user;

import org.json.JSONException;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class UserInfoParser implements IBaseParser<UserInfoBean> {

    @Override
    public UserInfoBean parse(String response) throws Exception {

        // An empty or null response returns null, so callers must check for null before reading
        // code or msg.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(response);

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        UserInfoBean bean = new UserInfoBean();
        bean.code = code;
        bean.msg = msg;

        JSONObject data = jsonObject.optJSONObject("data");
        // Without a "data" object, only code and msg are filled; avatar keeps its "" default and
        // the other fields keep Java defaults.
        if (data == null) {
            return bean;
        }

        // Missing integer keys read as 0 through optInt, so an absent id or flag becomes 0, never
        // -1.
        bean.id = data.optInt("id");
        bean.avatar = data.optString("avatar");
        bean.nickName = data.optString("nickName");
        // Missing or non-numeric balance keys read as NaN through optDouble, not 0; a NaN compares
        // unequal to every number, itself included.
        bean.taskBalance = data.optDouble("taskBalance");
        bean.userBalance = data.optDouble("userBalance");
        bean.todayBalance = data.optDouble("todayBalance");
        bean.auditBalance = data.optDouble("auditBalance");
        bean.member = data.optInt("member");
        bean.securityFund = data.optInt("securityFund");
        bean.superMaster = data.optInt("superMaster");
        bean.taskRefreshNum = data.optInt("taskRefreshNum");
        bean.serviceCharge = data.optDouble("serviceCharge");
        bean.taskTopNum = data.optInt("taskTopNum");
        bean.withdraw = data.optDouble("withdraw");
        bean.taskDiscount = data.optDouble("taskDiscount");
        // Missing text keys read as "" through optString, so these three fields are never null
        // once a data object exists.
        bean.idCardNum = data.optString("idCardNum");
        bean.idCardName = data.optString("idCardName");
        bean.realName = data.optString("realName");

        return bean;
    }
}
