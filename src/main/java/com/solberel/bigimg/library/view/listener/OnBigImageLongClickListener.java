/*
 * Long-click callback given activity, view and position, returning a boolean result.
 */
package com.solberel.bigimg.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnBigImageLongClickListener {
    boolean onLongClick(Activity activity, View view, int position);
}
