/*
 * Builds one POST request with no query parameters and parses its reply with MasterInfoParser from
 * the spread package. It returns the Observable that NetworkEngine gives for that request.
 */
package com.solberel.apprenticerank;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.spread.MasterInfoParser;
import com.solberel.spread.MasterInfoResult;

import rx.Observable;

public class ApprenticeDataManager {

    public Observable<MasterInfoResult> getMasterInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/userInvite/findMyParentInfo")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MasterInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
