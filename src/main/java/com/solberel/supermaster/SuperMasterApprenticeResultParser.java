/*
 * Parses the super-apprentice count reply into a SuperMasterApprenticeResult, copying code and msg
 * and reading slaveNum from the data object.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class SuperMasterApprenticeResultParser implements IBaseParser<SuperMasterApprenticeResult> {
    @Override
    public SuperMasterApprenticeResult parse(String json) throws Exception {
        // Null or empty input returns null instead of a result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        SuperMasterApprenticeResult result = new SuperMasterApprenticeResult();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        JSONObject dataObj = jsonObject.optJSONObject("data");
        // Without a data object, slaveNum stays 0, as it also does when the key is missing.
        result.slaveNum = dataObj != null ? dataObj.optInt("slaveNum") : 0;

        return result;
    }
}
