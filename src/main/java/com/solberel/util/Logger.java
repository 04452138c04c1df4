/*
 * Thin wrappers over android.util.Log: e and error log at error level, d and debug at debug level,
 * log and info at info level. Each method passes the message through String.valueOf, so a null
 * message is logged as the text null.
 */
package com.solberel.util;

import android.util.Log;

/**
 * The app's log lines, by level.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
