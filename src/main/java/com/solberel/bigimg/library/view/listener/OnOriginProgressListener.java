/*
 * Reports integer progress for a view and, separately, that it has finished.
 */
package com.solberel.bigimg.library.view.listener;

import android.view.View;

public interface OnOriginProgressListener {
    void progress(View view, int progress);

    void finish(View view);
}
