package com.solberel.bigimg.library.view.photoview;

import android.graphics.RectF;

/**
 * Callback when the Matrix has changed. RectF is the display rect of the
 * Drawable.
 */
public interface OnMatrixChangedListener {
    /**
     * Callback for when the Matrix displaying the Drawable has changed.
     *
     * @param rect - Rectangle displaying the updated Bitmap.
     */
    public void onMatrixChanged(RectF rect);
}
