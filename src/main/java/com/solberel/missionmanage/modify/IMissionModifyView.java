/*
 * Callbacks a mission-modify screen implements on top of loading display. Step controllers call
 * into it to add images, delete steps and report upload errors, and the data flow reports detail
 * loading and modify results through it. StepPicTextCtrl wraps its uploads with showLoading,
 * hideLoading and showErrTip.
 */
package com.solberel.missionmanage.modify;

import com.solberel.common.ILoadingView;
import com.solberel.detail.MissionDetailBean;
import com.solberel.publish.PublishBodyBean;

public interface IMissionModifyView extends ILoadingView {

    void onAddShortcutStep(StepShortcutCtrl modifyStepCtrl);

    void onAddPicTextStep(StepPicTextCtrl modifyStepCtrl);

    void onAddTextVerifyStep(StepTextVerifyCtrl modifyStepCtrl);

    void onPreview(PublishBodyBean body);

    void onGetDetailSuccess(MissionDetailBean resultBean);

    void onGetDetailErr(String toastTxt);

    void onShortcutStepAddImg(StepShortcutCtrl modifyStepCtrl);

    void onPicTextStepAddImg(StepPicTextCtrl modifyStepCtrl);

    /**
     * Returning false makes the delete button built by StepPicTextCtrl.instanceStepView do
     * nothing.
     */
    boolean checkPicTextStepCount();

    void onPicTextStepDelete(StepPicTextCtrl picTextCtrl);

    void onShortcutStepDelete(StepShortcutCtrl shortcutCtrl);

    void onTextVerifyStepDelete(StepTextVerifyCtrl verifyCtrl);

    void onModifySuccess(ModifyPublishedMissionResult resultBean);

    void showErrTip(String tip);

}
