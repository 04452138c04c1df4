/*
 * Converts the package list JSON into a RefreshProductListBean. It copies code and msg, then
 * builds one ProductItem for each object in the data array. Missing fields fall back to the
 * org.json opt defaults rather than failing.
 */
package com.solberel.refresh;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshProductListParser implements IBaseParser<RefreshProductListBean> {

    @Override
    public RefreshProductListBean parse(String s) throws Exception {
        // A null or empty body returns null, which the presenter shows as a data-load failure.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        RefreshProductListBean bean = new RefreshProductListBean();
        JSONObject json = new JSONObject(s);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        bean.code = code;
        bean.msg = msg;

        JSONArray dataArray = json.optJSONArray("data");
        // With no data array or an empty one, the bean keeps its initialised empty list, so the
        // presenter shows its no-products tip rather than a null error.
        if (dataArray == null || dataArray.length() == 0) {
            return bean;
        }

        List<RefreshProductListBean.ProductItem> productItems = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            // getJSONObject throws a JSONException when an element is not an object, which aborts
            // the whole parse.
            JSONObject itemObj = dataArray.getJSONObject(i);
            if (itemObj == null) {
                continue;
            }
            String id = itemObj.optString("id");
            String title = itemObj.optString("title");
            // optInt and optString give 0 and an empty string for missing keys.
            int refreshNum = itemObj.optInt("refreshNum");
            String userId = itemObj.optString("userId");

            // optDouble gives NaN for a missing or non-numeric price, and that NaN passes through
            // into the adapter's price arithmetic.
            double originalPrice = itemObj.optDouble("originalPrice");
            double discountPrice = itemObj.optDouble("discountPrice");
            double totalPrice = itemObj.optDouble("totalPrice");

            RefreshProductListBean.ProductItem productItem = new RefreshProductListBean.ProductItem();
            productItem.id = id;
            productItem.userId = userId;
            productItem.title = title;
            productItem.refreshNum = refreshNum;
            productItem.originalPrice = originalPrice;
            productItem.discountPrice = discountPrice;
            productItem.totalPrice = totalPrice;
            productItems.add(productItem);
        }

        // The list replaces the bean's default list, and every item's selected flag stays false.
        bean.productItems = productItems;
        return bean;
    }
}
