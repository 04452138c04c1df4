package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in (stubs/) for the old support library's CoordinatorLayout, which the refresh layout's
 * classes name and no registry serves: the app has none, so the refresh layout's check for one
 * never matches.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
