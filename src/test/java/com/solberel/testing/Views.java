package com.solberel.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen's own view: the placeholder layouts give step rows the screen's ids too, so the
 * search covers the layout's top level only.
 */
public class Views {

    @SuppressWarnings("unchecked")
    public static <T extends View> T own(Activity screen, int id) {
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return (T) root.getChildAt(i);
            }
        }
        return null;
    }
}
