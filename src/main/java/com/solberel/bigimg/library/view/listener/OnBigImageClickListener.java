/*
 * Click callback receiving the hosting activity, tapped view and its position.
 */
package com.solberel.bigimg.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnBigImageClickListener {
    void onClick(Activity activity, View view, int position);
}
