/*
 * A string key-value map: put2 skips empty keys and stores null values as "", while getParams
 * normalises values before returning the map.
 */
package com.quarinia.dm.networklib.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Params {

    /**
     * key-value存储的参数列表
     */
    public Map<String,String> params = null;

    public Params(){
        params = new HashMap<String, String>();
    }

    /**
     * 添加key-value的参数
     *
     * @param key
     * @param value
     */
    public void put2(String key, String value){
        if( TextUtils.isEmpty(key) ){
            return;
        }

        if( value == null ){
            value = "";
        }

        params.put(key, value);
    }

    /**
     * 获取设置的param数据
     *
     * @return
     */
    public Map<String,String> getParams(){
        // Rewrites each null or empty value to "" in place; replacing a value under an existing
        // key is allowed during iteration. Example: {a=null} becomes {a=""}.
        for( Map.Entry<String, String> entry : params.entrySet() ){
            if( TextUtils.isEmpty(entry.getValue()) ){
                params.put(entry.getKey(), "");
            }
        }
        return params;
    }

    public void setParams(Map<String,String> params){
        // A null or empty map is ignored; otherwise the caller's map itself is stored.
        if( params == null || params.isEmpty() ){
            return;
        }
        this.params = params;
    }
}
