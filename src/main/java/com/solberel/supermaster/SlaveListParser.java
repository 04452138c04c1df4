/*
 * Parses the slave-list response into code, msg and a list of SlaveInfo built from the data array.
 * Empty text returns null and malformed JSON throws JSONException. Each array element adds one
 * entry with its nickName and avatar, and missing keys become empty strings.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class SlaveListParser implements Parser<SlaveListResult> {
    @Override
    public SlaveListResult parse(String result) throws JSONException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        SlaveListResult slaveListResult = new SlaveListResult();
        JSONObject jsonObject = new JSONObject(result);

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        slaveListResult.code = code;
        slaveListResult.msg = msg;
        JSONArray jsonArray = jsonObject.optJSONArray("data");

        // With no data array, or an empty one, the method returns early and slaves stays null
        // rather than becoming an empty list.
        if (jsonArray == null || jsonArray.length() == 0) {
            return slaveListResult;
        }
        List<SlaveListResult.SlaveInfo> slaves = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            // getJSONObject throws JSONException when an element is not an object, and that fails
            // the whole parse.
            JSONObject item = jsonArray.getJSONObject(i);
            if (item != null) {
                String userId = item.optString("userId");
                String nickName = item.optString("nickName");
                String headImg = item.optString("avatar");
                String phoneNumber = item.optString("phoneNumber");

                // Only nickName and avatar are copied, and avatar is stored as avatarUrl.
                SlaveListResult.SlaveInfo slaveInfo = new SlaveListResult.SlaveInfo();
                slaveInfo.nickName = nickName;
                slaveInfo.avatarUrl = headImg;
                slaves.add(slaveInfo);
            }
        }
        slaveListResult.slaves = slaves;
        return slaveListResult;
    }
}
