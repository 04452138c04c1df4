package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in (stubs/) for the MSA device-identifier SDK, which no registry serves: its entry point
 * loads nothing here.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
