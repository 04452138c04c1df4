package com.solberel.highzone;

/**
 * The mission list of one point, fed as the zone's list is.
 */
public interface PointView extends HighZoneView {
}
