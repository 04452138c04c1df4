package com.solberel.highzone;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of one point grid, in display order.
 */
public class PointGroup {
    public final List<PointItem> items = new ArrayList<>();
}
