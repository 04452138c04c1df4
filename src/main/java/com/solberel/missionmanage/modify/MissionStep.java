/*
 * Base of the editable steps: it holds a type code fixed at construction and a 1-based position,
 * and declares what each step supplies to the presenter.
 */
package com.solberel.missionmanage.modify;

import android.content.Intent;

import com.solberel.publish.TaskInfo;

public abstract class MissionStep {
    private int type = -1;
    /**
     * Starts at 1; the steps' showIndex implementations update it through setStepIndex during
     * renumbering.
     */
    private int stepIndex = 1;

    public MissionStep(int type) {
        this.type = type;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public int getType() {
        return type;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public abstract void showIndex(int index) ;

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);


    public abstract TaskInfo.TaskStep toPublishStep();
}
