package com.solberel.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action with the analytics service.
 */
public class StatUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
