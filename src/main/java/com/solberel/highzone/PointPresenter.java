package com.solberel.highzone;

import android.content.Context;

/**
 * The high-paying zone's missions of one point: its name is the keyword.
 */
public class PointPresenter extends HighZonePresenter {

    public PointPresenter(PointView view, Context context) {
        super(view, context);
    }

    public void destroy() {
        subs.unsubscribe();
    }
}
