/*
 * Common base for the step controllers of the mission form. Each subclass is built with one of the
 * STEP_TYPE constants, supplies its own view and Step bean, writes its order into that bean
 * through setOrder, and receives forwarded activity results.
 */
package com.solberel.domission;

import android.content.Intent;
import android.view.View;

import com.solberel.detail.MissionDetailBean;

public abstract class DoMissionStepBaseCtrl {

    // 步骤类型定义
    public static final int STEP_TYPE_SHORTCUT = 1; // 截图
    public static final int STEP_TYPE_PIC_TEXT = 2; // 图文
    public static final int STEP_TYPE_TEXT_VERIFY = 3;  // 文字验证

    /**
     * Defaults to 1 and is kept apart from the bean's stepOrder; the setOrder implementations
     * shown write to the bean, not to this field.
     */
    private int mStepOrder = 1;
    private int mStepType = -1;

    public int getStepType() {
        return mStepType;
    }

    public int getStepOrder() {
        return mStepOrder;
    }

    public void setStepOrder(int mStepOrder) {
        this.mStepOrder = mStepOrder;
    }

    public DoMissionStepBaseCtrl(int type) {
        mStepType = type;
    }

    public abstract void setOrder(int order);

    /**
     * 返回页面
     * @return
     */
    public abstract View getStepView();

    /**
     * 返回步骤
     * @return
     */
    public abstract MissionDetailBean.Step getStepBean();

    /**
     * 转发Activity onResult信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public abstract void onActivityResult(final int requestCode, final int resultCode,
                                   final Intent data);
}
