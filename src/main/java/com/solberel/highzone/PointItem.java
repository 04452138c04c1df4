package com.solberel.highzone;

/**
 * One cell of a point grid: its icon and the name its task list is searched by.
 */
public class PointItem {
    public final int drawable;
    public final String name;

    public PointItem(int drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }
}
