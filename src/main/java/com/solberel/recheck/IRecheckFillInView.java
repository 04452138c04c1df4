package com.solberel.recheck;

import com.solberel.common.ILoadingView;
import com.solberel.detail.MissionDetailBean;

/**
 * Callbacks the presenter uses to report loading, error tips, decoded QR text, task detail,
 * already-done steps and the result of a recheck submission.
 */
public interface IRecheckFillInView extends ILoadingView {
    void showErrTip(String err);
    void onGetDetailErr(String err);
    void onDecodeQRCodeResult(String result);
    void onGetDetailSuccess(MissionDetailBean missionDetailBean);
    void onGetDoMissionSteps(DoMissionStepsBean result);
    void onShortcutStepAddImg(final StepShortcutCtrl ctrl);
    void onCommitRecheckResult(RecheckCommitResult result);
}
