/*
 * Parses the upgrade response into an UpgradeResult that holds code and msg. Empty text gives
 * null, which onUpgradeResult handles like a non-zero code, and malformed JSON throws
 * JSONException.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeResultParser implements Parser<UpgradeResult> {
    @Override
    public UpgradeResult parse(String result) throws JSONException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        UpgradeResult upgradeResult = new UpgradeResult();
        JSONObject jsonObject = new JSONObject(result);

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        upgradeResult.code = code;
        upgradeResult.msg = msg;
        return upgradeResult;
    }
}
