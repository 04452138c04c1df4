/*
 * Holds the fixed server addresses the app calls. getBaseUrl returns one REST root, and Api copies
 * it into four constants under different names when the class loads. ApiHost keeps the separate
 * websocket root for chat.
 */
package com.solberel.common;

public class ApiConfig {

    public enum Environment {
        OFFICAL,
        TEST
    }

    private static Environment environment = Environment.OFFICAL;

    public static String getBaseUrl() {

        return "https://api.service.example/api/v1";
    }

    public static class Api {
        public static final String baseUrl = ApiConfig.getBaseUrl();
        public static final String BASE_URL = baseUrl;
        public static final String BASE = baseUrl;
        public static final String API_BASE_URL = baseUrl;
    }

    /**
     * The chat server's websocket address.
     */
    public static class ApiHost {
        public static final String baseUrl = "wss://chat.service.example";
    }
}
