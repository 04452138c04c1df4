/*
 * Static entry points for the ad module. openAdList passes its five string arguments unchanged to
 * AdListActivity.start, and setAdUrl stores a URL in the shared static adUrl.
 */
package com.jalnolio.workwall.ads;

import android.app.Activity;
import android.app.Application;

import com.jalnolio.workwall.AdListActivity;

public class AdHelper {

    /**
     * Shared mutable static that holds an empty string until setAdUrl replaces it.
     */
    public static String adUrl = "";

    public AdHelper() {
    }

    public static void init(Application app) {
        // Nothing to initialize.
    }

    public static void openAdList(Activity activity, String apikey, String channel, String adsId, String title, String key) {
        AdListActivity.start(activity, apikey, channel, adsId, title, key);
    }

    public static void setAdUrl(String url) {
        adUrl = url;
    }
}
