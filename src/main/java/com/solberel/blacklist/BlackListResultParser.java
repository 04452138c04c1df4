/*
 * Turns a JSON response body into a BlackListBean: it reads the top-level code and msg, then turns
 * each object in data.resultList into an Item. It returns null for an empty body or a missing data
 * object, and malformed JSON throws.
 */
package com.solberel.blacklist;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListResultParser implements IBaseParser<BlackListBean> {
    @Override
    public BlackListBean parse(String result) throws Exception {
        // A null or empty body yields null rather than a bean.
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        BlackListBean blackListBean = new BlackListBean();
        JSONObject object = new JSONObject(result);
        // optInt and optString fall back to 0 and an empty string when these keys are absent.
        int code = object.optInt("code");
        String msg = object.optString("msg");
        blackListBean.code = code;
        blackListBean.msg = msg;

        JSONObject dataObject = object.optJSONObject("data");
        // Without a data object, the code and msg read above are dropped and the method returns
        // null.
        if (dataObject == null) {
            return null;
        }

        JSONArray itemArray = dataObject.optJSONArray("resultList");
        // A missing or empty resultList keeps blackItems as the bean's initial empty list.
        if (itemArray == null || itemArray.length() == 0) {
            return blackListBean;
        } else {
            List<BlackListBean.Item> items = new ArrayList<>();
            for (int i = 0; i < itemArray.length(); i++) {
                // getJSONObject throws if an element is not an object, which fails the whole
                // parse.
                JSONObject itemObject = itemArray.getJSONObject(i);
                if (itemObject != null) {
                    BlackListBean.Item item = new BlackListBean.Item();
                    item.id = itemObject.optInt("id");
                    item.userId = itemObject.optInt("userId");
                    item.nickName = itemObject.optString("nickName");
                    item.cause = itemObject.optString("cause");
                    item.effect = itemObject.optString("effect");
                    // An absent untilTime becomes 0, and absent string fields become empty
                    // strings.
                    item.untilTime = itemObject.optLong("untilTime");
                    item.phoneNumber = itemObject.optString("phoneNumber");
                    items.add(item);
                }
            }
            blackListBean.blackItems = items;
        }

        return blackListBean;
    }
}
