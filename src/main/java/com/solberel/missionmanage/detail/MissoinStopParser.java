/*
 * Turns a response body into a MissionStopResult holding its code and msg, or returns null for a
 * null or empty body. Malformed JSON makes the JSONObject constructor throw.
 */
package com.solberel.missionmanage.detail;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * 停止任务操作返回解析类
 */

public class MissoinStopParser implements IBaseParser<MissionStopResult> {
    @Override
    public MissionStopResult parse(String content) throws Exception {
        if (TextUtils.isEmpty(content)){
            return null;
        }

        MissionStopResult result = new MissionStopResult();
        JSONObject jo = new JSONObject(content);

        // A missing code reads as 0, which the presenter treats as success.
        int code = jo.optInt("code");
        String msg = jo.optString("msg");

        result.code = code;
        result.msg = msg;

        return result;
    }
}
