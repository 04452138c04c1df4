package com.solberel.bigimg.library.view.photoview;

import android.widget.ImageView;

/**
 * An interface used to propagate a Tap event that occurs <b>outside</b> the
 * bounds of an ImageView.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * The ImageView that detected a tap event that occured outside of its
     * set Drawable.
     *
     * @param imageView - {@link android.widget.ImageView ImageView} that detected the tap.
     */
    public void onOutsidePhotoTap(ImageView imageView);
}
