/*
 * Passes a tag and message straight to Android's log: e logs at error level and log at debug
 * level.
 */
package com.quarinia.dm.networklib.utils;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
