/*
 * Gives Glide a URL whose cache key is only the URL's path, so links that differ just in host or
 * query string, such as freshly signed OSS URLs, share one cached image. toString returns the full
 * URL unchanged.
 */
package com.solberel.common.aliyunoss;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.solberel.util.Logger;

public class AliyunGlideUrl extends GlideUrl {

    private String mUrl = null;
    public AliyunGlideUrl(String url) {
        super(url);
        this.mUrl = url;
    }

    public AliyunGlideUrl(String url, Headers headers) {
        super(url, headers);
        this.mUrl = url;
    }

    @Override
    public String getCacheKey() {
        Uri uri = Uri.parse(mUrl);
        Logger.e("【getCacheKey】", uri.getPath());
        return uri.getPath();
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
