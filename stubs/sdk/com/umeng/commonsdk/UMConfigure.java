package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in (stubs/) for Umeng's analytics SDK, an analytics service that is not rebuilt (the
 * version on Maven Central lacks the members called): nothing is sent.
 */
public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
