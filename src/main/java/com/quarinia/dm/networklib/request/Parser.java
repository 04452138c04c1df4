package com.quarinia.dm.networklib.request;

/**
 * 网络响应解析器, 将返回的字符串解析为结果对象
 */
public interface Parser<T> {
    /**
     * Receives the response body text, or "" when the response had no body.
     */
    T parse(String resp) throws Exception;
}
