package com.quarinia.dm.networklib;

import com.quarinia.dm.networklib.executor.RequestExecutor;
import com.quarinia.dm.networklib.request.NetworkRequest;

import java.util.Map;

import rx.Observable;

/**
 * Entry of the request.NetworkRequest stack. Requests run through RequestExecutor and carry the
 * headers of the one NetworkConfig held here.
 */
public class NetworkManager {
    private static NetworkManager mInstance = null;

    private NetworkConfig config = new NetworkConfig(null);

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkManager();
        }
        return mInstance;
    }

    public void init(NetworkConfig config) {
        this.config = config;
    }

    public NetworkConfig getConfig() {
        return config;
    }

    public NetworkConfig getHeaderConfig() {
        return config;
    }

    /**
     * The headers of every request: what is put here is sent.
     */
    public Map<String, String> getParams() {
        return config.getHeaders();
    }

    public Map<String, String> getCommonParams() {
        return config.getHeaders();
    }

    public void setCommonParams(Map<String, String> params) {
        config.getHeaders().putAll(params);
    }

    /**
     * The parsed answer, delivered on the main thread. The Observable is raw, as the callers chain
     * it and type its items themselves.
     */
    public Observable execute(NetworkRequest request) {
        return new RequestExecutor().execute2(request);
    }

    public Observable send(NetworkRequest request) {
        return execute(request);
    }

    public Observable request(NetworkRequest request) {
        return execute(request);
    }

    public Observable newCall(NetworkRequest request) {
        return execute(request);
    }
}
