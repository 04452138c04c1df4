/*
 * Describes one HTTP call: its method, URL, query key/value pairs, an optional JSON object or
 * array body, and the parser for the response. The setters are private, so callers fill it through
 * the nested Builder. Builder.build checks that a parser and a non-empty URL were set, then
 * returns the same instance it has been changing.
 */
package com.quarinia.dm.networklib.core;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkRequest {
    /**
     * GET is used unless the Builder sets another method.
     */
    private Method mMethod = Method.GET ;

    //请求的URL
    private String mUrl = null;

    //请求参数
    private JSONObject mJSONObj = null;
    private JSONArray mJSONArr = null ;
    /**
     * Starts non-null so addQuery(key, value) works without an earlier setQuery; setQuery replaces
     * the whole object.
     */
    private ParamsKV mQuery = new ParamsKV();

    private NetworkHeader mHeader = null;

    //请求返回结果数据解析器
    private IBaseParser mParser = null ;

    public enum Method{
        POST,
        GET,
        PUT
    }

    private void setMethod(Method method){
        mMethod = method;
    }

    public Method getMethod(){
        return mMethod;
    }

    private void setQuery(ParamsKV query) {
        mQuery = query;
    }

    public ParamsKV getQuery() {
        return mQuery;
    }

    private void addQuery(String key, String value){
        mQuery.addParam(key,value);
    }

    private void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public <T> void setParser(IBaseParser<T> parser){
         mParser = parser;
    }

    public <T> IBaseParser<T> getParser(){
        return mParser;
    }

    private void setJSONObj(JSONObject JSONObj) {
        mJSONObj = JSONObj;
    }

    public JSONObject getJSONObj(){
        return mJSONObj;
    }

    private void setJSONArr(JSONArray JSONArr) {
        mJSONArr = JSONArr;
    }

    public JSONArray getJSONArr(){
        return mJSONArr;
    }


    public static class Builder{
        private NetworkRequest mEngine;

        public Builder() {
            mEngine = new NetworkRequest();
        }

        public Builder setMethod(NetworkRequest.Method method){
            mEngine.setMethod(method);
            return this;
        }

        public Builder setQuery(ParamsKV query){
            mEngine.setQuery(query);
            return this;
        }

        public Builder setJSONObj(JSONObject jsonObject){
            mEngine.setJSONObj(jsonObject);
            return this;
        }

        public Builder setJSONArr(JSONArray jsonArray){
            mEngine.setJSONArr(jsonArray);
            return this;
        }

        public Builder setUrl(String url){
            mEngine.setUrl(url);
            return this;
        }

        public Builder setParser(IBaseParser parser){
            mEngine.setParser(parser);
            return this;
        }

        /**
         * Replaces the whole query object just as setQuery does, so pairs added earlier with
         * addQuery(key, value) are dropped.
         */
        public Builder addQuery(ParamsKV query){
            mEngine.setQuery(query);
            return this;
        }

        public Builder addQuery(String key, String value){
            mEngine.addQuery(key,value);
            return this;
        }


        /**
         * Requires a parser and a URL that is neither null nor empty; the method, query and bodies
         * are optional.
         */
        private boolean checkConfig(){
            IBaseParser parser = mEngine.getParser() ;

            if(parser == null){
                return false;
            }

            String url = mEngine.getUrl() ;
            if(TextUtils.isEmpty(url))
                return false;

            return true;
        }

        /**
         * Returns the instance being built rather than a copy, so calls on this Builder after
         * build still change the returned request.
         */
        public NetworkRequest build(){
            if(!checkConfig()){
                throw new IllegalStateException("url and parser must be set!");
            }

            return mEngine;
        }

    }
}
