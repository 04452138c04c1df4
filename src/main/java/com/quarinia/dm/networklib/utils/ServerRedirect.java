package com.quarinia.dm.networklib.utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points every request at another server: the system property "server.url"
 * (for instance http://127.0.0.1:8080) replaces the scheme, host and port of each url; the path and
 * query stay. Without it the code's own urls stand.
 */
public class ServerRedirect implements Interceptor {
    public static final String PROPERTY = "server.url";

    public static String apply(String url) {
        String server = System.getProperty(PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl original = url == null ? null : HttpUrl.parse(url);
        if (target == null || original == null) {
            return url;
        }
        return original.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = apply(request.url().toString());
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
