package com.quarinia.dm.networklib.utils;

import android.net.Uri;

import java.util.Map;

public class HttpUtils {

    /**
     * The url with each entry of the map appended as a query parameter.
     */
    public static String createUrlFromQuery(String url, Map<String, String> query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
