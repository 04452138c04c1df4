/*
 * Wraps the string map sent as HTTP headers on every request. of adopts the caller's map itself
 * rather than copying it, and only when that map is non-empty. addHeader skips empty keys and
 * stores null values as empty strings.
 */
package com.quarinia.dm.networklib.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：网络请求头数据
 */
public class NetworkHeader {
    //请求头
    public Map<String, String> mHeaders = null;

    public NetworkHeader() {
        mHeaders = new HashMap<>();
    }

    public void addHeader(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (value == null) {
            value = "";
        }

        mHeaders.put(key, value);
    }

    public Map<String, String> getHeaderMap() {
        return mHeaders;
    }

    public int getHeaderSize() {
        if (mHeaders == null) {
            return 0;
        }
        return mHeaders.size();
    }

    public void of(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            mHeaders = params ;
        }
    }
}
