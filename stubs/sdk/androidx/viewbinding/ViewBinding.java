package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in (stubs/) for AndroidX's ViewBinding interface, which no registry here serves: a
 * generated binding hands out the root view of its layout.
 */
public interface ViewBinding {
    View getRoot();
}
