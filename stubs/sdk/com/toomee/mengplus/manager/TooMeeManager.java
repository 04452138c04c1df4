package com.toomee.mengplus.manager;

import android.app.Activity;

import com.jalnolio.workwall.AdListActivity;

/**
 * Stand-in (stubs/) for the toomee game-wall SDK, an ad service that is not rebuilt: start opens
 * the plain ad-wall stand-in with what init was given.
 */
public class TooMeeManager {
    private static String appId = "";
    private static String userId = "";

    public static void init(Activity activity, String appId, String userId, String extra, String params, Object listener) {
        TooMeeManager.appId = appId;
        TooMeeManager.userId = userId;
    }

    public static void start(Activity activity) {
        AdListActivity.start(activity, appId, "toomee", userId, "", "");
    }
}
