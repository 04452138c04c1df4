/*
 * Converts a JSON string into a share-text bean carrying its "text" field. Null or empty input
 * returns null.
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import android.text.TextUtils;

import com.solberel.web.bean.ShareTextBean;

import org.json.JSONObject;

public class ShareTextParser implements IBaseParser<ShareTextBean> {
    @Override
    public ShareTextBean parse(String originStr) throws Exception {
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        // Malformed input throws a JSONException, which propagates to the caller.
        JSONObject jsonObject = new JSONObject(originStr);
        String text = jsonObject.optString("text");
        ShareTextBean bean = new ShareTextBean("share_text");
        bean.text = text;
        return bean;
    }
}
