/*
 * Performs a NetworkRequest with OkHttp and delivers the parsed result through an RxJava 1
 * Observable. Nothing runs until subscription. Then the call executes synchronously on the io
 * scheduler, and results are observed on the Android main thread. The POST and PUT builders choose
 * a body by a fixed priority: the JSON object, then the JSON array, then form fields from the
 * query. Every builder takes its headers from the NetworkEngine singleton, and each subscription
 * builds its own client and sends a fresh call.
 */
package com.quarinia.dm.networklib.okhttp;

import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.INetworkCore;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.utils.HttpUtils;
import com.quarinia.dm.networklib.utils.Logger;
import com.quarinia.dm.networklib.utils.ServerRedirect;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OKHttpImpl implements INetworkCore {

    @Override
    public <T> Observable<T> request(final NetworkRequest request) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Stays empty when the response has no body, so the parser then receives an empty
                // string.
                String responseStr = "";
                // A new client is built for each subscription with the ServerRedirect interceptor.
                // newBuilder keeps that interceptor while setting 10-second connect, read and
                // write timeouts.
                OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new ServerRedirect()).build();
                httpClient = httpClient.newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS).build();

                Request httpRequest = null;
                if (request.getMethod() == NetworkRequest.Method.GET) {
                    httpRequest = buildGetRequest(request);
                }else if (request.getMethod() == NetworkRequest.Method.POST) {
                    httpRequest = buildPostRequest(request);
                }else if (request.getMethod() == NetworkRequest.Method.PUT) {
                    httpRequest = buildPutRequest(request);
                }

                try {
                    Response response = httpClient.newCall(httpRequest).execute();
                    // A status outside 200 to 299 is logged, the response is closed, and the
                    // failure becomes an IOException so the catch below passes it to onError.
                    if (!response.isSuccessful()) {
                        int errNum = response.code();
                        Logger.e("【 dm_networklib 】", "http request err, url: " + request.getUrl() + " code:" + errNum);
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }

                    ResponseBody body = response.body();
                    if (body == null) {
                        responseStr = "";
                    } else {
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        responseStr = body.string();
                        Logger.e("【 dm_networklib 】", "http request success, url: " + request.getUrl() + " resp:" + responseStr);
                    }

                    // Checked again because the request can still be changed after NetworkEngine
                    // validated it. Here the error goes to the subscriber instead of being thrown.
                    IBaseParser parser = request.getParser() ;
                    if(parser == null){
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new IllegalStateException("Network request must have a parser !!"));
                            subscriber.onCompleted();
                        }
                        return;
                    }

                    // The cast is unchecked, so the parser's output type must match the T the
                    // caller expects. Any exception thrown by parse is caught below and reported
                    // through onError.
                    T result = (T) parser.parse(responseStr) ;
                    // Each delivery is guarded so nothing reaches a subscriber that has already
                    // unsubscribed.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    // Network failures, the non-success IOException above and parser exceptions
                    // all end up here alike.
                    Logger.e("【 dm_networklib 】", "http request err, url: " + request.getUrl() + " err:" + e.getMessage());
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                        subscriber.onCompleted();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * GET sends no body. Its query goes only into the URL, built by HttpUtils.createUrlFromQuery
     * from the base URL and the query map, and the same string is logged and requested.
     */
    private Request buildGetRequest(NetworkRequest request){
        Logger.e("network", "【Request GET】" + HttpUtils.createUrlFromQuery(request.getUrl(), request.getQuery().getMap()) + "\n "
                + "【Header】" + NetworkEngine.getInstance().getHeader().getHeaderMap().toString());


        // Headers are read from the shared NetworkHeader when the request is built, so
        // refreshHeader between calls changes what later requests send.
        return new Request.Builder()
                .headers(Headers.of(NetworkEngine.getInstance().getHeader().getHeaderMap()))
                .url(HttpUtils.createUrlFromQuery(request.getUrl(), request.getQuery().getMap()))
                .get()
                .build();
    }

    /**
     * Chooses the POST body in priority order: a JSON object if set, else a JSON array, else form
     * fields from the query, else an empty body. Unlike GET, query pairs are never put in the
     * request URL, although the log line shows them appended to it. For example, with JSON object
     * {"a":1} and query {k=v}, the body is {"a":1} and k=v is not sent at all.
     */
    private Request buildPostRequest(NetworkRequest networkRequest){
        if (networkRequest.getJSONObj() != null && !TextUtils.isEmpty(networkRequest.getJSONObj().toString())) {
            String postBody = networkRequest.getJSONObj().toString();
            if (!TextUtils.isEmpty(postBody)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(postBody));
                Logger.e("network", "【Request POST JSON】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getQuery().getMap()) + "\n "
                        + "【Header】" + NetworkEngine.getInstance().getHeader().getHeaderMap().toString() + "\n "
                        + "【Body】" + postBody);
                return new Request.Builder()
                        .headers(Headers.of(NetworkEngine.getInstance().getHeader().getHeaderMap()))
                        .url(networkRequest.getUrl())
                        .post(body)
                        .build();
            }
        }

        // Reached only when no usable JSON object is set, so an array body then wins over the
        // query fields.
        if (networkRequest.getJSONArr() != null && !TextUtils.isEmpty(networkRequest.getJSONArr().toString())) {
            String postBody = networkRequest.getJSONArr().toString();
            if (!TextUtils.isEmpty(postBody)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(postBody));
                Logger.e("network", "【Request POST JSON】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getQuery().getMap()) + "\n "
                        + "【Header】" + NetworkEngine.getInstance().getHeader().getHeaderMap().toString() + "\n "
                        + "【Body】" + postBody);
                return new Request.Builder()
                        .headers(Headers.of(NetworkEngine.getInstance().getHeader().getHeaderMap()))
                        .url(networkRequest.getUrl())
                        .post(body)
                        .build();
            }
        }

        RequestBody requestBody ;
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // An empty or null query gives a zero-length body with no content type, because OkHttp
        // requires a body for POST.
        if(networkRequest.getQuery() == null || networkRequest.getQuery().getParamsSize() == 0){
            requestBody =  RequestBody.create(null, new byte[0]) ;
        }else{
            formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : networkRequest.getQuery().getMap().entrySet()) {
                // Each query pair becomes one form field, encoded by FormBody as
                // application/x-www-form-urlencoded.
                formBodyBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBody = formBodyBuilder.build();
        }

        Logger.e("network", "【Request POST】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getQuery().getMap()) + "\n "
                + "【Header】" + NetworkEngine.getInstance().getHeader().getHeaderMap().toString() + "\n "
                + "【Body】" + formBodyBuilder.toString());

        // The form or empty body is sent to the plain URL, so the query pairs appear only in the
        // body.
        return new Request.Builder()
                .headers(Headers.of(NetworkEngine.getInstance().getHeader().getHeaderMap()))
                .url(networkRequest.getUrl())
                .post(requestBody)
                .build();
    }

    /**
     * Uses the same body selection and priority as buildPostRequest, with put in place of post. An
     * empty query still yields a zero-length body, because OkHttp also requires a body for PUT.
     */
    private Request buildPutRequest(NetworkRequest networkRequest){
        if (networkRequest.getJSONObj() != null && !TextUtils.isEmpty(networkRequest.getJSONObj().toString())) {
            String postBody = networkRequest.getJSONObj().toString();
            if (!TextUtils.isEmpty(postBody)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(postBody));
                Logger.e("network", "【Request PUT JSON】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getQuery().getMap()) + "\n "
                        + "【Header】" + NetworkEngine.getInstance().getHeader().getHeaderMap().toString() + "\n "
                        + "【Body】" + postBody);
                return new Request.Builder()
                        .headers(Headers.of(NetworkEngine.getInstance().getHeader().getHeaderMap()))
                        .url(networkRequest.getUrl())
                        .put(body)
                        .build();
            }
        }

        if (networkRequest.getJSONArr() != null && !TextUtils.isEmpty(networkRequest.getJSONArr().toString())) {
            String postBody = networkRequest.getJSONArr().toString();
            if (!TextUtils.isEmpty(postBody)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(postBody));
                Logger.e("network", "【Request PUT JSON】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getQuery().getMap()) + "\n "
                        + "【Header】" + NetworkEngine.getInstance().getHeader().getHeaderMap().toString() + "\n "
                        + "【Body】" + postBody);
                return new Request.Builder()
                        .headers(Headers.of(NetworkEngine.getInstance().getHeader().getHeaderMap()))
                        .url(networkRequest.getUrl())
                        .put(body)
                        .build();
            }
        }

        RequestBody requestBody ;
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if(networkRequest.getQuery() == null || networkRequest.getQuery().getParamsSize() == 0){
            requestBody =  RequestBody.create(null, new byte[0]) ;
        }else{
            formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : networkRequest.getQuery().getMap().entrySet()) {
                formBodyBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBody = formBodyBuilder.build();
        }

        Logger.e("network", "【Request PUT】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getQuery().getMap()) + "\n "
                + "【Header】" + NetworkEngine.getInstance().getHeader().getHeaderMap().toString() + "\n "
                + "【Body】" + formBodyBuilder.toString());

        return new Request.Builder()
                .headers(Headers.of(NetworkEngine.getInstance().getHeader().getHeaderMap()))
                .url(networkRequest.getUrl())
                .put(requestBody)
                .build();
    }
}
