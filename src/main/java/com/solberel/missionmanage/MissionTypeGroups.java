/*
 * Holds three fixed groups of integer type codes: 0–1, 2–4 and 5–6.
 */
package com.solberel.missionmanage;

public class MissionTypeGroups {
    public static final int rangeOne[] = {0, 1};
    public static final int rangeTwo[] = {2, 3, 4};
    public static final int rangeThree[] = {5, 6};
}
