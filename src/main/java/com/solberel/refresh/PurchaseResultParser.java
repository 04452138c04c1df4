/*
 * Turns a purchase response body into a PurchaseResult holding only its code and msg; buyProduct
 * in RefreshApi uses it.
 */
package com.solberel.refresh;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseResultParser implements Parser<PurchaseResult> {
	@Override public PurchaseResult parse(String s) throws JSONException {
		// A null or empty body yields null, which the presenter reports as no server response.
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		PurchaseResult result = new PurchaseResult();
		JSONObject object = new JSONObject(s);
		// optInt gives 0 when code is missing, and the presenter treats 0 as success.
		int code = object.optInt("code");
		String msg = object.optString("msg");
		result.code = code;
		result.msg = msg;
		return result;
	}
}
