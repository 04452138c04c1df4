package com.quarinia.dm.networklib.core;

import com.quarinia.dm.networklib.request.QueryParams;

/**
 * The query of a core.NetworkRequest: QueryParams under the names this stack calls.
 */
public class ParamsKV extends QueryParams {

    public void addParam(String key, String value) {
        put(key, value);
    }

    public int getParamsSize() {
        return size();
    }
}
