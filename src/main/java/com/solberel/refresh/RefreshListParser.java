/*
 * Turns the product list response into a RefreshListResult: code and msg first, then one
 * RefreshProduct per object in the data array, carrying its id, refresh count and three prices. A
 * missing or empty array leaves the result's default empty product list in place.
 */
package com.solberel.refresh;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;
import com.solberel.refresh.RefreshListResult.RefreshProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshListParser implements Parser<RefreshListResult> {
	/**
	 * A null or empty body yields null. Malformed JSON throws JSONException to the caller.
	 */
	@Override public RefreshListResult parse(String s) throws JSONException {
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		RefreshListResult result = new RefreshListResult();
		JSONObject object = new JSONObject(s);
		int code = object.optInt("code");
		String msg = object.optString("msg");
		result.code = code;
		result.msg = msg;

		JSONArray array = object.optJSONArray("data");
		if (array == null || array.length() == 0) {
			return result;
		}
		List<RefreshProduct> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws JSONException when an element is not an object, which aborts
			// the whole parse rather than skipping that entry.
			JSONObject item = array.getJSONObject(i);
			if (item == null) {
				continue;
			}
			String id = item.optString("id");
			String userId = item.optString("userId");
			String title = item.optString("title");
			int refreshNum = item.optInt("refreshNum");
			// optDouble returns NaN for a missing price, and that NaN is carried into the product.
			double originalPrice = item.optDouble("originalPrice");
			double discountPrice = item.optDouble("discountPrice");
			double totalPrice = item.optDouble("totalPrice");

			RefreshProduct product = new RefreshProduct();
			product.id = id;
			product.refreshNum = refreshNum;
			product.originalPrice = originalPrice;
			product.discountPrice = discountPrice;
			product.totalPrice = totalPrice;
			list.add(product);
		}
		result.products = list;
		return result;
	}
}
