/*
 * Collects the key-value pairs that RequestExecutor turns into a URL query or form fields.
 */
package com.quarinia.dm.networklib.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义请求参数格式, 用于拼接<key,value> 串信息
 */
public class QueryParams {
    /**
     * key-value存储的参数列表
     */
    public Map<String, String> map = null;

    public QueryParams(){
        map = new HashMap<>();
    }

    /**
     * 添加key-value的参数
     *
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        // Null or empty keys are dropped, and a null value becomes "", so put never stores a null
        // value.
        if ( TextUtils.isEmpty(key) ) {
            return;
        }

        if ( value == null ) {
            value = "";
        }

        map.put(key, value);
    }

    /**
     * 返回 queryParams 的键值对
     *
     * @return key-value
     */
    public Map<String, String> getMap() {
        // Returns the live map, so the caller's changes reach the request.
        return map;
    }

    public int size(){
        // map is public and can be set to null from outside, in which case size reports 0.
        if( map == null ){
            return 0;
        }
        return map.size();
    }
}
