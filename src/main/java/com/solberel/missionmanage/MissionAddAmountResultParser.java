/*
 * Turns the add-amount reply into a result holding just its code and msg; an empty body yields
 * null.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * 添加任务数量
 */
public class MissionAddAmountResultParser implements IBaseParser<MissionAddAmountResult> {
    @Override
    public MissionAddAmountResult parse(String json) throws Exception {
        // A body that is not valid JSON makes the JSONObject constructor throw. Missing keys fall
        // back to 0 and an empty string.
        if (TextUtils.isEmpty(json)) return null;
        MissionAddAmountResult result = new MissionAddAmountResult();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
