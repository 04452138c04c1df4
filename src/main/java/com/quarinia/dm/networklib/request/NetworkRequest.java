/*
 * Holds what RequestExecutor needs to send one call: the method, the URL, query or form params, an
 * optional JSON object or array body, an optional extra OkHttp interceptor and the response
 * parser. Most setters are private, so apart from setInterceptor and setParser the fields are
 * filled only through the nested Builder. Its build() rejects a request without a parser or with
 * an empty URL.
 */
package com.quarinia.dm.networklib.request;

import android.text.TextUtils;

import okhttp3.Interceptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkRequest {
    public enum HttpMethod{
        POST,
        GET,
        PUT
    }
    /**
     * 请求的 HTTP 方法
     */
    private HttpMethod method;

    /**
     * 请求数据
     */
    private QueryParams params;

    /**
     * 请求的url地址
     */
    private String url;

    /**
     * 请求JSONBody参数
     */
    private JSONObject jsonBody;

    /**
     * 请求JSONArray参数
     */
    private JSONArray jsonArray;

    /**
     * 请求拦截器
     */
    private Interceptor interceptor = null;

    /**
     * 请求的解析器
     */
    private Parser parser;

    /**
     * Defaults are GET and an empty params object that no setter replaces, so getParams() is never
     * null; URL, bodies and parser start unset.
     */
    public NetworkRequest(){
        method = HttpMethod.GET;
        url = null;
        jsonBody = null;
        jsonArray = null;
        params = new QueryParams();
        parser = null;
    }

    private void addParam( String key, String value ){
        this.params.put(key, value);
    }

    private void setJsonArray( JSONArray jsonArray ){
        this.jsonArray = jsonArray;
    }

    private void setJsonBody( JSONObject jsonBody ){
        this.jsonBody = jsonBody;
    }

    private void setMethod( HttpMethod method ) {
        this.method = method;
    }

    private void setUrl( String url ){
        this.url = url;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /**
     * The stored parser is raw, so the caller chooses T and the cast is unchecked; a mismatch
     * shows only when the parsed value is used.
     */
    public <T> Parser<T> getParser(){
        return parser;
    }

    public QueryParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public <T> void setParser( Parser<T> parser ){
        this.parser = parser;
    }

    public static class Builder {
        private NetworkRequest request;

        /**
         * Each Builder wraps one NetworkRequest, and build() returns that same instance, so
         * Builder calls made after build() still change the returned request.
         */
        public Builder(){
            this.request = new NetworkRequest();
        }

        /**
         * Through QueryParams.put, null or empty keys are dropped and a null value is stored as
         * "".
         */
        public Builder addParam( String key, String value ){
            request.addParam(key, value);
            return this;
        }

        private boolean isValid(){
            if( request.getParser() == null ){
                return false;
            }

            if( TextUtils.isEmpty(request.getUrl()) ){
                return false;
            }

            return true;
        }

        public NetworkRequest build(){
            if( !isValid() ){
                throw new IllegalStateException("url and parser must be set!");
            }
            return request;
        }

        public Builder jsonArray( JSONArray jsonArrayBody ){
            request.setJsonArray(jsonArrayBody);
            return this;
        }

        public Builder jsonBody( JSONObject jsonBody ){
            request.setJsonBody(jsonBody);
            return this;
        }

        public Builder method(HttpMethod method){
            request.setMethod( method );
            return this;
        }

        public Builder parser( Parser parser ){
            request.setParser(parser);
            return this;
        }

        public Builder url(String url ){
            request.setUrl(url);
            return this;
        }
    }
}
