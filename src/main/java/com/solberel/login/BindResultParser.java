/*
 * Turns a phone-binding response body into a BindResult carrying only the top-level code and msg;
 * an empty body yields null, and malformed JSON throws JSONException.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机绑定返回解析器
 */
public class BindResultParser implements Parser<BindResult> {
	@Override
	public BindResult parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		BindResult bindResult = new BindResult();
		JSONObject json = new JSONObject(response);
		int code = json.optInt("code");
		String msg = json.optString("msg");
		bindResult.code = code;
		bindResult.msg = msg;
		return bindResult;
	}
}
