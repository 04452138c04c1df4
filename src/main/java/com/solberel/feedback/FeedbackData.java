/*
 * Sends a piece of user feedback (title, description text and picture value) as a POST to the
 * feedback endpoint. It returns an Observable that carries the FeedbackResult built by
 * FeedbackResultParser.
 */
package com.solberel.feedback;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class FeedbackData {
    public Observable<FeedbackResult> feedback(String title, String infos, String pic) {
        String url = "https://api.taskhub.example/api/v1/feedback";

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new FeedbackResultParser())
                .addQuery("title", title)
                .addQuery("infos", infos)
                .addQuery("pic", pic)
                .build();

        // The shared NetworkEngine instance runs the request, and the parser's output is what the
        // returned Observable emits.
        return NetworkEngine.getInstance().request(request);
    }
}
