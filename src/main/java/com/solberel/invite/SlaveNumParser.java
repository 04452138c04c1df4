/*
 * Turns a response string into a SlaveNumResult. It reads code and msg, then copies the "slaveOne"
 * and "slaveTwo" objects under "data" into separate SlaveStats. The two groups are read the same
 * way and independently.
 */
package com.solberel.invite;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class SlaveNumParser implements Parser<SlaveNumResult> {
  @Override
  public SlaveNumResult parse(String data) throws JSONException {
    // An empty body returns null before any JSON parsing.
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    SlaveNumResult result = new SlaveNumResult();
    JSONObject jsonObject = new JSONObject(data);
    int code = jsonObject.optInt("code");
    String msg = jsonObject.optString("msg");
    result.code = code;
    result.msg = msg;

    JSONObject dataJson = jsonObject.optJSONObject("data");
    // A missing "data" returns null, discarding the code and msg just read. Callers must handle
    // null here as well as on empty input.
    if (dataJson == null) {
      return  null;
    }
    JSONObject slaveOne = dataJson.optJSONObject("slaveOne");
    JSONObject slaveTwo = dataJson.optJSONObject("slaveTwo");
    // An absent "slaveOne" leaves result.slaveOne null rather than holding zeroed stats.
    if (slaveOne != null) {
      SlaveNumResult.SlaveStats stats = new SlaveNumResult.SlaveStats();
      // optDouble yields NaN when the key is missing, while optInt yields 0. For example,
      // {"slaveNum":3} gives payTotal NaN, slaveNum 3, payNum NaN and slaveTotal 0.
      stats.payTotal = slaveOne.optDouble("payTotal");
      stats.slaveNum = slaveOne.optInt("slaveNum");
      stats.payNum = slaveOne.optDouble("payNum");
      stats.slaveTotal = slaveOne.optInt("slaveTotal");
      result.slaveOne = stats;
    }
    // Parsed exactly like slaveOne. Only the source object and the target field differ.
    if (slaveTwo != null) {
      SlaveNumResult.SlaveStats stats = new SlaveNumResult.SlaveStats();
      stats.payTotal = slaveTwo.optDouble("payTotal");
      stats.slaveNum = slaveTwo.optInt("slaveNum");
      stats.payNum = slaveTwo.optDouble("payNum");
      stats.slaveTotal = slaveTwo.optInt("slaveTotal");
      result.slaveTwo = stats;
    }
    return result;
  }
}
