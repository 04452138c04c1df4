/*
 * Parses the master-info response into a MasterInfoResult; an empty body returns null, but a
 * missing data object is treated as empty, so the bean still comes back with code and msg.
 */
package com.solberel.spread;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class MasterInfoParser implements IBaseParser<MasterInfoResult> {

    @Override
    public MasterInfoResult parse(String s) throws Exception {
        if(TextUtils.isEmpty(s)){
            return null;
        }
        MasterInfoResult masterInfoResult = new MasterInfoResult();
        JSONObject jsonObject = new JSONObject(s);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        masterInfoResult.code = code;
        masterInfoResult.msg = msg;

        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            dataObj = new JSONObject();
        }
        String nickname = dataObj.optString("nickName");
        String inviteCode = dataObj.optString("inviteCode");
        String avatar = dataObj.optString("avatar");
        // The ID comes from parentId and defaults to 0; missing string fields become empty strings
        // rather than null.
        int id = dataObj.optInt("parentId");

        masterInfoResult.nickname = nickname;
        masterInfoResult.inviteCode = inviteCode;
        masterInfoResult.avatar = avatar;
        masterInfoResult.id = id;

        return masterInfoResult;
    }
}
