/*
 * Fling callback receiving both motion events and velocities, returning a boolean.
 */
package com.solberel.bigimg.library.view.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
