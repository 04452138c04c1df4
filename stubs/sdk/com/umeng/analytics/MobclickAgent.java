package com.umeng.analytics;

/**
 * Stand-in (stubs/) for Umeng's page and event statistics, an analytics service that is not rebuilt.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(android.content.Context context, String eventId) {
    }
}
