/*
 * Turns the check endpoint's JSON body into a PublishEnoughResult by copying code and msg and
 * reading data as the boolean flag.
 */
package com.solberel.publish;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * 解析发布任务前，检测接口返回对象
 */
public class PublishEnoughResultParser implements IBaseParser<PublishEnoughResult> {

    @Override
    public PublishEnoughResult parse(String os) throws Exception {
        // A null or empty body yields null instead of an object.
        if (TextUtils.isEmpty(os)) {
            return null;
        }
        PublishEnoughResult publishEnoughResult = new PublishEnoughResult();
        //解析json对象
        JSONObject jsonObject = new JSONObject(os);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        publishEnoughResult.code = code;
        publishEnoughResult.msg = msg;
        // optBoolean gives false when data is missing or not a boolean, so {"code":0} yields
        // isEnough false.
        publishEnoughResult.isEnough = jsonObject.optBoolean("data");
        return publishEnoughResult;
    }
}
