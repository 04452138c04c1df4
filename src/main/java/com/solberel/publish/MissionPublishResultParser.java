/*
 * Parses a publish response into code, msg and task status; an empty body yields null and
 * malformed JSON throws.
 */
package com.solberel.publish;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class MissionPublishResultParser implements IBaseParser<MissionPublishResult> {

    @Override
    public MissionPublishResult parse(String responseStr) throws Exception {
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }
        MissionPublishResult missionPublishResult = new MissionPublishResult();
        JSONObject jsonObj = new JSONObject(responseStr);
        int code = jsonObj.optInt("code");
        String msg = jsonObj.optString("msg");
        missionPublishResult.code = code;
        missionPublishResult.msg = msg;
        JSONObject dataObj = jsonObj.optJSONObject("data");
        // Without a data object, status keeps its default -1; with a data object but no taskStatus
        // key, optInt gives 0 instead.
        if (dataObj == null) {
            return missionPublishResult;
        }
        missionPublishResult.status = dataObj.optInt("taskStatus");
        return missionPublishResult;
    }
}
