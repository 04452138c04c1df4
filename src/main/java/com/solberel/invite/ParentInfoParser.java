/*
 * Turns a raw response string into a ParentInfo. Empty input gives null. Otherwise code and msg
 * come from the top level and the profile fields come from the "data" object.
 */
package com.solberel.invite;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class ParentInfoParser implements Parser<ParentInfo> {
  @Override
  public ParentInfo parse(String data) throws JSONException {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    ParentInfo parentInfo = new ParentInfo();
    // Malformed JSON throws JSONException to the caller.
    JSONObject jsonObject = new JSONObject(data);
    int code = jsonObject.optInt("code");
    String msg = jsonObject.optString("msg");

    parentInfo.code = code;
    parentInfo.msg = msg;
    JSONObject dataJson = jsonObject.optJSONObject("data");
    // A missing "data" is treated as empty, so the strings become "" and parentId becomes 0.
    if (dataJson == null) dataJson = new JSONObject();
    parentInfo.nickName = dataJson.optString("nickName");
    parentInfo.inviteCode = dataJson.optString("inviteCode");
    parentInfo.avatar = dataJson.optString("avatar");
    parentInfo.parentId = dataJson.optInt("parentId");
    return parentInfo;
  }
}
