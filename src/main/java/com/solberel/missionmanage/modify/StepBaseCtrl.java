/*
 * Base for step controllers: the step type is fixed at construction and the order is mutable,
 * starting at 1. Subclasses build the step view, report the step bean for submission and receive
 * activity results.
 */
package com.solberel.missionmanage.modify;

import android.content.Intent;
import android.view.View;

import com.solberel.publish.PublishBodyBean;

public abstract class StepBaseCtrl {

    /**
     * Type codes passed to the constructor; StepPicTextCtrl uses STEP_TYPE_PIC_TEXT.
     */
    public static final int STEP_TYPE_SHORTCUT = 1;
    public static final int STEP_TYPE_PIC_TEXT = 2;
    public static final int STEP_TYPE_TEXT_VERIFY = 3;

    private int mStepOrder = 1;
    private int mStepType = -1;

    public int getStepType() {
        return mStepType;
    }

    public int getStepOrder() {
        return mStepOrder;
    }

    public void setStepOrder(int stepOrder) {
        mStepOrder = stepOrder;
    }

    public StepBaseCtrl(int stepType) {
        mStepType = stepType;
    }

    public abstract void setOrder(int order);

    public abstract PublishBodyBean.Step getStepBean();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract View getStepView();

}
