/*
 * Parses the JSON list of super apprentices into an ApprenticeSuperMasterResult. It copies the
 * top-level code and msg, then builds one Item per object in the data array with user id,
 * nickname, avatar and phone number. Empty input yields null.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprenticeSuperMasterParser implements IBaseParser<ApprenticeSuperMasterResult> {
    @Override
    public ApprenticeSuperMasterResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ApprenticeSuperMasterResult result = new ApprenticeSuperMasterResult();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONArray dataArray = jsonObject.optJSONArray("data");
        // With no data array, or an empty one, apprenticeList stays null rather than becoming an
        // empty list, so callers must check for null.
        if (dataArray == null || dataArray.length() == 0) {
            return result;
        }

        List<ApprenticeSuperMasterResult.Item> apprenticeList = new ArrayList<>();
        for (int i=0; i<dataArray.length(); i++) {
            // getJSONObject throws if an element is not an object, and that exception leaves
            // parse.
            JSONObject itemObj = dataArray.getJSONObject(i);
            if (itemObj == null) {
                continue;
            }
            // optString returns an empty string for a missing key, so absent fields become empty
            // strings, not null.
            String userId = itemObj.optString("userId");
            String nickName = itemObj.optString("nickName");
            String avatar = itemObj.optString("avatar");
            String phone = itemObj.optString("phoneNumber");

            ApprenticeSuperMasterResult.Item item = new ApprenticeSuperMasterResult.Item();
            item.userId = userId;
            item.nickName = nickName;
            item.avatar = avatar;
            item.phoneNumber = phone;
            apprenticeList.add(item);
        }
        result.apprenticeList = apprenticeList;

        return result;
    }
}
