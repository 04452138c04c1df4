/*
 * Abstract download-click callback: implementers handle the click with activity, view and
 * position, and supply an isInterceptDownload flag.
 */
package com.solberel.bigimg.library.view.listener;

import android.app.Activity;
import android.view.View;

public abstract class OnDownloadClickListener {

    abstract public void onClick(Activity activity, View view, int position);

    public abstract boolean isInterceptDownload();
}
