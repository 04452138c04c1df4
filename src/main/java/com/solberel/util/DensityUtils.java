/*
 * Converts a dp length to whole pixels by the display density, rounded: 10dp at density 1.5 gives
 * 15.
 */
package com.solberel.util;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
