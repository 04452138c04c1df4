/*
 * Turns a NetworkRequest into an OkHttp call and exposes it as an RxJava Observable that emits one
 * parsed value. execute2 picks one of the three private builders by HTTP method. Each builder
 * copies the global headers from NetworkManager's config, logs the request and chooses a body. The
 * call runs synchronously on an io thread, and the result or error is delivered on the Android
 * main thread. Nothing is sent until the Observable is subscribed, and each subscription sends the
 * request again with a fresh client.
 */
package com.quarinia.dm.networklib.executor;

import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.quarinia.dm.networklib.request.Parser;
import com.quarinia.dm.networklib.utils.HttpUtils;
import com.quarinia.dm.networklib.utils.Logger;
import com.quarinia.dm.networklib.utils.ServerRedirect;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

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

/**
 * 网络请求
 */
public class RequestExecutor {
    /**
     * Query parameters go only into the URL, through HttpUtils.createUrlFromQuery, and GET carries
     * no body. Headers are read from the shared NetworkManager config each time a request is
     * built.
     */
    private Request buildGetRequest(NetworkRequest networkRequest) {
        String paramsUrl = HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getParams().getMap());
        Logger.log("network", "【Request GET】" + paramsUrl + "\n" + " 【Header】" + NetworkManager.getInstance().getConfig().getHeaders().toString());
        Request request = new Request.Builder()
                .headers(Headers.of(NetworkManager.getInstance().getConfig().getHeaders()))
                .url(paramsUrl)
                .get()
                .build();
        return request;
    }

    /**
     * The body follows a fixed precedence: a non-empty jsonBody first, then a non-empty jsonArray,
     * then the params as a form. Example: with jsonBody {"a":1} and param k=v, only {"a":1} is
     * sent. k=v is then neither in the body nor in the request URL, which is the bare getUrl(),
     * although the logged URL includes the query.
     */
    private Request buildPostRequest(NetworkRequest networkRequest) {
        if (networkRequest.getJsonBody() != null && !TextUtils.isEmpty(networkRequest.getJsonBody().toString())) {
            String json = networkRequest.getJsonBody().toString();
            if (!TextUtils.isEmpty(json)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(json));
                Logger.log("network",
                        "【Request POST JSON】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getParams().getMap()) + "\n" + " 【Header】" + NetworkManager.getInstance().getConfig().getHeaders().toString() + "\n" + " 【Body】" + json);
                return new Request.Builder().headers(Headers.of(NetworkManager.getInstance().getConfig().getHeaders())).url(networkRequest.getUrl())
                        .post(body).build();
            }
        }
        // Reached only when jsonBody is null or prints as empty. An empty JSONArray prints as
        // "[]", which is not empty, so it is still sent as the body.
        if (networkRequest.getJsonArray() != null && !TextUtils.isEmpty(networkRequest.getJsonArray().toString())) {
            String json = networkRequest.getJsonArray().toString();
            if (!TextUtils.isEmpty(json)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(json));
                Logger.log("network",
                        "【Request POST JSON】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getParams().getMap()) + "\n" + " 【Header】" + NetworkManager.getInstance().getConfig().getHeaders().toString() + "\n" + " 【Body】" + json);
                return new Request.Builder().headers(Headers.of(NetworkManager.getInstance().getConfig().getHeaders())).url(networkRequest.getUrl())
                        .post(body).build();
            }
        }

        FormBody.Builder builder = new FormBody.Builder();
        RequestBody body = null;
        // Each param entry becomes one form field, so {k=v, n=1} gives a form body of k=v and n=1
        // in the HashMap's iteration order.
        if (networkRequest.getParams() != null && networkRequest.getParams().size() != 0) {
            builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : networkRequest.getParams().getMap().entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            body = builder.build();
        } else {
            // A zero-length body with no media type meets OkHttp's rule that POST and PUT requests
            // must carry a body.
            body = RequestBody.create(null, new byte[0]);
        }
        Logger.log("network", "【Request POST】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getParams().getMap()) + "\n" + " 【Header】" + NetworkManager.getInstance().getConfig().getHeaders().toString() + "\n" + " 【Body】" + builder.toString());
        Request request = new Request.Builder()
                .headers(Headers.of(NetworkManager.getInstance().getConfig().getHeaders()))
                .url(networkRequest.getUrl())
                .post(body)
                .build();
        return request;
    }

    /**
     * Same body precedence as buildPostRequest, sent with the PUT method: jsonBody, then
     * jsonArray, then form params, then an empty body.
     */
    private Request buildPutRequest(NetworkRequest networkRequest) {
        if (networkRequest.getJsonBody() != null && !TextUtils.isEmpty(networkRequest.getJsonBody().toString())) {
            String json = networkRequest.getJsonBody().toString();
            if (!TextUtils.isEmpty(json)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(json));
                Logger.log("network",
                        "【Request PUT JSON】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getParams().getMap()) + "\n" + " 【Header】" + NetworkManager.getInstance().getConfig().getHeaders().toString() + "\n" + " 【Body】" + json);
                return new Request.Builder().headers(Headers.of(NetworkManager.getInstance().getConfig().getHeaders())).url(networkRequest.getUrl())
                        .put(body).build();
            }
        }
        if (networkRequest.getJsonArray() != null && !TextUtils.isEmpty(networkRequest.getJsonArray().toString())) {
            String json = networkRequest.getJsonArray().toString();
            if (!TextUtils.isEmpty(json)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(json));
                Logger.log("network",
                        "【Request PUT JSON】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getParams().getMap()) + "\n" + " 【Header】" + NetworkManager.getInstance().getConfig().getHeaders().toString() + "\n" + " 【Body】" + json);
                return new Request.Builder().headers(Headers.of(NetworkManager.getInstance().getConfig().getHeaders())).url(networkRequest.getUrl())
                        .put(body).build();
            }
        }
        FormBody.Builder builder = new FormBody.Builder();
        RequestBody body = null;
        if (networkRequest.getParams() != null && networkRequest.getParams().size() != 0) {
            builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : networkRequest.getParams().getMap().entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            body = builder.build();
        } else {
            body = RequestBody.create(null, new byte[0]);
        }
        Logger.log("network", "【Request PUT】" + HttpUtils.createUrlFromQuery(networkRequest.getUrl(), networkRequest.getParams().getMap()) + "\n" + " 【Header】" + NetworkManager.getInstance().getConfig().getHeaders().toString() + "\n" + " 【Body】" + builder.toString());
        Request request = new Request.Builder()
                .headers(Headers.of(NetworkManager.getInstance().getConfig().getHeaders()))
                .url(networkRequest.getUrl())
                .put(body)
                .build();
        return request;
    }

    /**
     * 执行网络请求
     */
    public <T> Observable<T> execute2(NetworkRequest networkRequest) {
        // Observable.create defers the work to call(), so the client and request are built once
        // per subscription. subscribeOn(Schedulers.io()) keeps the blocking execute() off the
        // caller's thread, and observeOn delivers onNext and onError on the Android main thread. T
        // is unchecked: it is whatever the caller expects and must match what the request's parser
        // returns.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // ServerRedirect is added before the request's own interceptor, so as the first
                // application interceptor it sees each outgoing request before that one does.
                OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new ServerRedirect());
                if (networkRequest.getInterceptor() != null) {
                    builder.addInterceptor(networkRequest.getInterceptor());
                }
                OkHttpClient okHttpClient = builder.build();

                // newBuilder keeps the interceptors added above and only sets 10-second connect,
                // read and write timeouts.
                okHttpClient = okHttpClient.newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS).build();

                Request request = null;
                if (networkRequest.getMethod() == NetworkRequest.HttpMethod.GET) {
                    request = buildGetRequest(networkRequest);
                } else if (networkRequest.getMethod() == NetworkRequest.HttpMethod.POST) {
                    request = buildPostRequest(networkRequest);
                } else if (networkRequest.getMethod() == NetworkRequest.HttpMethod.PUT) {
                    request = buildPutRequest(networkRequest);
                }
                try {
                    // execute() blocks this io thread until the response headers arrive, or throws
                    // on a timeout or IO error.
                    Response response = okHttpClient.newCall(request).execute();

                    // isSuccessful holds for status codes 200 to 299.
                    if (response.isSuccessful()) {
                        // 打印日志以便调试, 输出返回结果 url, resp
                        String resp;
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            resp = "";
                        } else {
                            // string() reads the whole body into memory and closes it, so this
                            // path needs no separate close. A missing body is passed to the parser
                            // as the empty string.
                            resp = responseBody.string();
                            Logger.log("【 dm_networklib 】", "http request success, url: " + networkRequest.getUrl() + " resp:" + resp);
                        }

                        Parser<T> parser = networkRequest.getParser();
                        // The parser is checked only after the call has completed, so a request
                        // without one still reaches the server.
                        if (parser == null) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(new IllegalStateException("Network request must have a parser !!"));
                                subscriber.onCompleted();
                            }
                            return;
                        }

                        // parse runs on the io thread, so heavy parsing does not block the main
                        // thread.
                        T data = parser.parse(resp);

                        // An unsubscribed caller receives nothing, but by now the request has
                        // already been sent and parsed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(data);
                            subscriber.onCompleted();
                        }
                    } else {
                        int code = response.code();
                        // 打印日志以便调试, 输出返回结果 url, code
                        Logger.log("【 dm_networklib 】", "http request err, url: " + networkRequest.getUrl() + " code:" + code);
                        // The body of a failed response is never read, so it is closed here before
                        // throwing. The exception message includes the response's toString, which
                        // carries the status code and URL.
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                } catch (Exception e) {
                    // IO, status and parser failures all end here. None is rethrown, and onError
                    // is only called while subscriber.isUnsubscribed() is false.
                    Logger.log("【 dm_networklib 】", "http request err, url: " + networkRequest.getUrl() + " err:" + e.getMessage());
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                        subscriber.onCompleted();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
