package com.quarinia.dm.networklib.request;

import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * 网络响应解析器, 将返回的字符串解析为结果对象. The older engine takes the same parsers.
 */
public interface Parser<T> extends IBaseParser<T> {
    /**
     * Receives the response body text, or "" when the response had no body.
     */
    T parse(String resp) throws Exception;
}
