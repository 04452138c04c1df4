/*
 * Base for mission steps. The type fixed at construction tells MissionPresenter which subclass to
 * cast to, and setOrder receives each step's position.
 */
package com.solberel.domission;

import android.content.Intent;

public abstract class MissionStep {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_DESCRIPTION = 2;
    public static final int TYPE_TEXT = 3;

    private int type = -1;
    public MissionStep(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void setOrder(int order);
}
