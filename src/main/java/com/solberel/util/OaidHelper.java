package com.solberel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Hands the device's advertising identifier to a listener. The phone makers' OAID service is not
 * on every device, so the Android id stands in for it.
 */
public class OaidHelper {

    public interface OaidListener {
        void onIdsReady(String ids);
    }

    private final OaidListener listener;

    public OaidHelper(OaidListener listener) {
        this.listener = listener;
    }

    public void requestIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String ids = id == null ? "" : id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onIdsReady(ids);
            }
        });
    }
}
