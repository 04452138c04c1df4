package com.duoyou.task.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnolio.workwall.AdListActivity;

/**
 * Stand-in (stubs/) for the duoyou ad-wall SDK, an ad service that is not rebuilt: init keeps its
 * settings and jumpAdList opens the plain ad-wall stand-in.
 */
public class DyAdApi {
    private static final DyAdApi instance = new DyAdApi();
    private String appId = "";
    private String oaid = "";

    public static DyAdApi getDyAdApi() {
        return instance;
    }

    public void init(Context context, String appId, String appSecret, String channel, boolean debug) {
        this.appId = appId;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public void jumpAdList(Activity activity, String userId, int type) {
        AdListActivity.start(activity, appId, "duoyou", userId, "", oaid);
    }
}
