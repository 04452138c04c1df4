/*
 * Builds a POST request that rejects a task order at the audit path. It returns the network
 * engine's Observable, parsed into a VerifyRefuseResult.
 */
package com.solberel.verify.refuse;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class VerifyRefuseData {
    public Observable<VerifyRefuseResult> verifyRefuse(String taskOrderId, String refusePic, String refuseInfo) {
        // The order enum is always REFUSE. refusePic is sent as given, and the presenter passes a
        // JSON array string of pic objects.
        NetworkRequest request = new NetworkRequest.Builder()
            .setUrl("https://api.taskapp.example/api/v1/task/taskOrder/audit")
            .setMethod(NetworkRequest.Method.POST)
            .setParser(new VerifyRefuseResultParser())
            .addQuery("taskOrderId", taskOrderId)
            .addQuery("refusePic", refusePic)
            .addQuery("refuseInfo", refuseInfo)
            .addQuery("orderEnum", "REFUSE").build();
        return NetworkEngine.getInstance().request(request);
    }
}
