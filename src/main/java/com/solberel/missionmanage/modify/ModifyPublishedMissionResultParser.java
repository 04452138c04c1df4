/*
 * Turns the modify response JSON into a ModifyPublishedMissionResult, copying the top-level code
 * and msg and the taskStatus found inside data.
 */
package com.solberel.missionmanage.modify;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class ModifyPublishedMissionResultParser implements IBaseParser<ModifyPublishedMissionResult> {

    @Override
    public ModifyPublishedMissionResult parse(String json) throws Exception {
        // Empty input yields null rather than a result object, so subscribers must allow a null
        // item.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ModifyPublishedMissionResult result = new ModifyPublishedMissionResult();
        JSONObject responseJsonObj = new JSONObject(json);

        String dataKey = "data";
        String codeKey = "code";
        String msgKey = "msg";
        // optInt gives 0 when code is absent.
        int code = responseJsonObj.optInt(codeKey);
        String msg = responseJsonObj.optString(msgKey);

        result.code = code;
        result.msg = msg;

        JSONObject dataObj = responseJsonObj.optJSONObject(dataKey);


        // Without a data object, status keeps its default -1; with data but no taskStatus, optInt
        // sets it to 0.
        if (dataObj == null) return result;

        String taskStatusKey = "taskStatus";
        result.status = dataObj.optInt(taskStatusKey);

        return result;
    }

}
