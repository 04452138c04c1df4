/*
 * Parses a WeChat bind reply into a WXBindResult holding just code and msg; a null or empty body
 * yields null, and a body that is not valid JSON makes parse throw.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * 描述：微信绑定账号结果的解析器
 */
public class WXBindResultParser implements IBaseParser<WXBindResult> {

    @Override
    public WXBindResult parse(String str) throws Exception {
        if(TextUtils.isEmpty(str)){
            return null;
        }
        WXBindResult result = new WXBindResult();
        JSONObject json = new JSONObject(str);
        //基类BaseBean属性
        int code = json.optInt("code");
        String msg = json.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
