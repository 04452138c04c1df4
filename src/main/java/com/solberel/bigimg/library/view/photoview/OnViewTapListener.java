package com.solberel.bigimg.library.view.photoview;

import android.view.View;

/**
 * A callback to be invoked when the ImageView is tapped with a single
 * tap.
 *
 */
public interface OnViewTapListener {
    /**
     * A callback to receive where the user taps.
     * @param view ImageView was tapped.
     * @param x    where the user tapped from the of the Drawable, as percentage of the
     *             Drawable width.
     * @param y    where the user tapped from the top of the Drawable, as percentage of the
     *             Drawable height.
     */
    public void onViewTap(View view, float x, float y);
}
