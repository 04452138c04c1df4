/*
 * Turns a JSON response string into a UserFundInfo. It copies the top-level code and msg, then the
 * fields of the "data" object when present.
 */
package com.solberel.common.user;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class UserFundInfoParser implements IBaseParser<UserFundInfo> {

    @Override
    public UserFundInfo parse(String response) throws Exception {
        // An empty or null response yields null rather than a bean. Callers must handle null as
        // well as a bean without data.
        if(TextUtils.isEmpty(response)){
            return null;
        }

        JSONObject jsonObject = new JSONObject(response);

        UserFundInfo bean = new UserFundInfo();

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        bean.code=code;
        bean.msg=msg;

        JSONObject data = jsonObject.optJSONObject("data");
        // A missing or non-object "data" still returns the bean with code and msg, and every fund
        // field is left at its default.
        if(data == null){
            return bean;
        }

        bean.id = data.optString("id");
        bean.taskUserId = data.optString("taskUserId");
        bean.taskTopNum = data.optDouble("taskTopNum");
        // optLong drops any fraction before the value is widened into the double field, so 2.7
        // becomes 2.0. A missing key gives 0. Missing keys read with optDouble give NaN instead.
        bean.taskRefreshNum = data.optLong("taskRefreshNum");
        bean.taskBalance = data.optDouble("taskBalance");
        bean.userBalance = data.optDouble("userBalance");


        return bean;
    }
}
