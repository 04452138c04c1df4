package com.solberel.bigimg.library.view.photoview;

/**
 * interface for a callback when the Matrix has changed for this
 * ImageView. An example would be the user panning and zooming the
 * Image, and the Matrix applied to the ImageView updates as a
 * result.
 *
 */
public interface OnScaleChangedListener {
    /**
     * Callback for when the Scale Level changes on this view.
     *
     * @param scaleFactor the factor by which scale changed
     * @param focusX      the focused x on this view
     * @param focusY      the focused y on this view
     */
    public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
