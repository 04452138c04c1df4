package com.solberel.testing;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Screens as a phone shows them: a window laid out at 720×1280, and clicks only on what a user
 * can see there.
 */
public class Views {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;

    /** Measures and lays out a window's root view at a phone's size. */
    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    /** Clicks a view that a user sees in its window laid out at a phone's size. */
    public static void tap(View view) {
        assertTrue("not on screen: " + view, onScreen(view));
        assertTrue("does not take a click: " + view, view.performClick());
    }

    /**
     * Whether a user sees a view in its window laid out at a phone's size, once scrolled to where
     * the screen scrolls: what a test waits for before it taps a control that an answer shows.
     */
    public static boolean onScreen(View view) {
        if (view == null) {
            return false;
        }
        layOut(view.getRootView());
        // A user scrolls to a view below the fold, where the screen scrolls.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return seen(view);
    }

    /** A view is seen where it is shown inside the window and shows a word or a picture. */
    public static boolean seen(View view) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] < WIDTH && at[1] < HEIGHT && at[0] + view.getWidth() > 0 && at[1] + view.getHeight() > 0
                && showsSomething(view);
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                return true;
            }
            for (Drawable picture : text.getCompoundDrawables()) {
                if (picture != null) {
                    return true;
                }
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row that a list shows for an adapter position. */
    public static void tapRow(AbsListView list, int position) {
        View row = row(list, position);
        assertTrue("row " + position + " not on screen", seen(row));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Long-presses the row that a list shows for an adapter position. */
    public static void pressRow(AbsListView list, int position) {
        View row = row(list, position);
        assertTrue("row " + position + " not on screen", seen(row));
        assertTrue(row.performLongClick());
    }

    /** The row that a list shows for an adapter position, its window laid out at a phone's size. */
    public static View row(AbsListView list, int position) {
        layOut(list.getRootView());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " not shown", row != null);
        return row;
    }
}
