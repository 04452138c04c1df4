/*
 * Turns a JSON response into an AliyunOSSInfo. An empty body gives null. Code and msg are always
 * copied using the opt defaults, 0 and an empty string, and the key pair is filled only when a
 * data object is present. Malformed JSON makes the JSONObject constructor throw to the caller.
 */
package com.solberel.common.aliyunoss;

import org.json.JSONException;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class AliyunOSSInfoParser implements IBaseParser<AliyunOSSInfo> {

    @Override
    public AliyunOSSInfo parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)){
            return null;
        }
        JSONObject object = new JSONObject(s);
        AliyunOSSInfo ossInfo = new AliyunOSSInfo();
        int code = object.optInt("code");
        String msg = object.optString("msg");
        ossInfo.code = code;
        ossInfo.msg = msg;
        JSONObject dataObject = object.optJSONObject("data");
        if (dataObject == null){
            return ossInfo;
        }
        ossInfo.accessKeyId = dataObject.optString("accessKeyId");
        ossInfo.accessKeySecret = dataObject.optString("accessKeySecret");
        return ossInfo;
    }
}
