package com.just.agentweb;

import android.content.Context;

import java.io.File;

/**
 * Stand-in (stubs/) for AgentWeb's settings, which no registry serves: clearDiskCache empties the
 * app's WebView cache folders.
 */
public class AgentWebConfig {

    public static void clearDiskCache(Context context) {
        delete(new File(context.getCacheDir(), "org.chromium.android_webview"));
        delete(new File(context.getCacheDir(), "WebView"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
