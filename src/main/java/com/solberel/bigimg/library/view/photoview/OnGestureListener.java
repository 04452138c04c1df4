/*
 * Package-private callbacks for drag deltas, flings with start point and velocity, and scaling
 * around a focus.
 */
package com.solberel.bigimg.library.view.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
