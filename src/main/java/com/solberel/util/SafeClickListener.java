package com.solberel.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per second, so a double tap acts once.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000;
    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
