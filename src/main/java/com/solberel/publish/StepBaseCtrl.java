/*
 * Abstract base for one step of a publish flow, storing its type and order; subclasses supply the
 * view, activity results, taken photos, validity and the PublishBodyBean.Step.
 */
package com.solberel.publish;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public abstract class StepBaseCtrl {
    /**
     * Type codes passed to the constructor and returned by getStepType.
     */
    public static final int STEP_TYPE_SHORTCUT      = 1;
    public static final int STEP_TYPE_PIC_TEXT      = 2;
    public static final int STEP_TYPE_TEXT_VERIFY   = 3;

    private int     mStepType  = -1;
    private int     mStepOrder = 1;//注意：是从1开始的

    public StepBaseCtrl(int type){
        mStepType = type;
    }

    public int      getStepType(){
        return mStepType;
    }

    public int      getStepOrder(){return mStepOrder;}
    /**
     * Stores the order with no range check, so callers must keep the 1-based numbering.
     */
    public void     setStepOrder(int order){
        mStepOrder = order;
    }

    public abstract View    getStepView();
    public abstract void    onActivityResult(int requestCode, int resultCode, Intent intent);
    public abstract void    onAddTakedPhoto(Uri uri);
    public abstract void    setOrder(int order);
    public abstract boolean isStepValid();
    public abstract PublishBodyBean.Step getStepBean();
}
