package com.quarinia.dm.networklib;

import java.util.HashMap;
import java.util.Map;

/**
 * What NetworkManager sends with every request: one header map, which the token, the oaid and the
 * common params all go into.
 */
public class NetworkConfig {
    private final Map<String, String> headers = new HashMap<>();

    public NetworkConfig(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value == null ? "" : value);
    }
}
