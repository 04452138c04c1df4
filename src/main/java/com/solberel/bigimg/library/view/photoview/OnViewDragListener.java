package com.solberel.bigimg.library.view.photoview;

/**
 * Interface definition for a callback to be invoked when the ImageView
 * has been dragged by one of it's parents.
 *
 */
public interface OnViewDragListener {
    /**
     * Callback for when the ImageView has been dragged by one of it's parents.
     *
     * @param dx - delta scrolled in the x direction.
     * @param dy - delta scrolled in the y direction.
     */
    public void onDrag(float dx, float dy);
}
