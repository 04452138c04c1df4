/*
 * Parses the send-SMS-code response into a BindPhoneResult with the top-level code and msg, plus
 * data.code as smsCode when data exists. An empty body returns null, which the presenters report
 * as being unable to get a code.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码请求返回解析器
 */
public class SmsCodeParser implements Parser<BindPhoneResult> {
	@Override
	public BindPhoneResult parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		BindPhoneResult bindPhoneResult = new BindPhoneResult();
		JSONObject json = new JSONObject(response);
		int code = json.optInt("code");
		String msg = json.optString("msg");
		bindPhoneResult.code = code;
		bindPhoneResult.msg = msg;
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			return bindPhoneResult;
		}
		String smsCode = data.optString("code");
		bindPhoneResult.smsCode = smsCode;
		return bindPhoneResult;
	}
}
