package com.quarinia.dm.networklib.core;

import rx.Observable;

/**
 * Sends a core.NetworkRequest and delivers what its parser makes of the answer.
 */
public interface INetworkCore {
    <T> Observable<T> request(NetworkRequest request);
}
