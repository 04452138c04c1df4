package com.solberel.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.nio.charset.Charset;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /**
     * The length in GB2312 bytes: two for a Chinese character, one for an ASCII one.
     */
    public static int getLength(String text) {
        return text == null ? 0 : text.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * True until the user has accepted the agreement (prefs "user_protocol_showed"), so its box
     * must be ticked by hand.
     */
    public static boolean requiresManualAgreement(Context context) {
        return context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                .getInt("user_protocol_showed", 0) == 0;
    }
}
