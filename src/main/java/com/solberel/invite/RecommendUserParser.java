/*
 * Turns a response string into a RecommendUserResult. code and msg come from the top level. One
 * RecommendUser is then made per entry of "rationMsgList", which sits inside the first object of
 * the "data" array. Each early return keeps code and msg, and the list stays empty.
 */
package com.solberel.invite;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class RecommendUserParser implements Parser<RecommendUserResult> {
  @Override
  public RecommendUserResult parse(String data) throws JSONException {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    RecommendUserResult result = new RecommendUserResult();
    JSONObject resultObj = new JSONObject(data);
    int code = resultObj.optInt("code");
    String msg = resultObj.optString("msg");

    result.code = code;
    result.msg = msg;

    JSONArray dataJsonArray = resultObj.optJSONArray("data");
    // If "data" is absent or its first element isn't an object, the result keeps the empty list
    // from its field initializer.
    if (dataJsonArray == null || dataJsonArray.optJSONObject(0) == null) {
      return result;
    }
    // Only index 0 of "data" is read, and any later elements are ignored.
    JSONArray rationMsgList = dataJsonArray.getJSONObject(0).optJSONArray("rationMsgList");
    if (rationMsgList == null || rationMsgList.length() == 0) {
      return result;
    }
    List<RecommendUserResult.RecommendUser> dataList = new ArrayList<>();
    for (int i = 0; i < rationMsgList.length(); i++) {
      // getJSONObject throws JSONException for a non-object entry, which aborts the whole parse
      // rather than skipping that entry.
      JSONObject jsonObject = rationMsgList.getJSONObject(i);
      if (jsonObject == null) {
        continue;
      }
      // A missing "msgInfo" becomes "" rather than null.
      String msgInfo = jsonObject.optString("msgInfo");

      RecommendUserResult.RecommendUser user = new RecommendUserResult.RecommendUser();
      user.msgInfo = msgInfo;
      dataList.add(user);
    }
    result.recommendList = dataList;
    return result;
  }
}
