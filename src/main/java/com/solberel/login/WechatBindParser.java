/*
 * Parses the WeChat binding response into a WechatBindResult with only the top-level code and msg;
 * an empty body gives null, which WechatPresenter reports as a failed bind.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatBindParser implements Parser<WechatBindResult> {
	@Override
	public WechatBindResult parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		WechatBindResult wechatBindResult = new WechatBindResult();
		JSONObject json = new JSONObject(response);
		int code = json.optInt("code");
		String msg = json.optString("msg");
		wechatBindResult.code = code;
		wechatBindResult.msg = msg;
		return wechatBindResult;
	}
}
