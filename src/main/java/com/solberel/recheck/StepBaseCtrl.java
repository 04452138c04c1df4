/*
 * Base for the controller of one step on the recheck screen. Subclasses build the step's view,
 * react to photos and activity results, and expose the task-detail step plus the saved step the
 * presenter submits. The type is fixed at construction.
 */
package com.solberel.recheck;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solberel.detail.MissionDetailBean;

public abstract class StepBaseCtrl {
    public abstract View getStepView();
    public abstract void onAddTakedPhoto(final Uri uri);
    public abstract MissionDetailBean.Step getStepBean();
    public abstract DoMissionStepsBean.Step getDoMissionStep();
    public abstract void onShowDoMissionStep(final DoMissionStepsBean.Step doMissionStep);
    public abstract void onActivityResult(final int requestCode,
                                          final int resultCode, final Intent data);

    /**
     * The presenter submits only types 1 and 3; type 2 controllers are skipped.
     */
    public static final int STEP_TYPE_SHORTCUT    = 1;
    public static final int STEP_TYPE_PIC_TEXT    = 2;
    public static final int STEP_TYPE_TEXT_VERIFY = 3;

    private int mStepOrder = 1;
    private int mStepType = -1;
    public StepBaseCtrl(final int stepType) {
        mStepType = stepType;
    }

    public int getStepType() {
        return mStepType;
    }
    /**
     * This is separate from setStepOrder: StepPicTextCtrl writes the order into its bean and
     * leaves mStepOrder at its default of 1.
     */
    public abstract void setOrder(int order);
    public int getStepOrder() {
        return mStepOrder;
    }
    public void setStepOrder(int order) {
        mStepOrder = order;
    }
}
