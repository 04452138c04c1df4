/*
 * Declares the screen callbacks that MissionManageDetailPresenter invokes on the main thread once
 * each request or QR decode finishes. Most failures go only to showErrTip, but detail loading also
 * reports onGetDetailErr, and stopping reports onMissionStopErr with the whole result.
 */
package com.solberel.missionmanage.detail;

import com.solberel.common.ILoadingView;
import com.solberel.detail.MissionDetailBean;
import com.solberel.missionmanage.MissionDeleteResult;
import com.solberel.missionmanage.MissionPauseResult;
import com.solberel.missionmanage.MissionResumeResult;

/**
 * 任务详情View
 */

public interface IMissionManageDetailView extends ILoadingView{

    void showErrTip(String tip);

    /**
     * 获取详情数据成功时的处理
     */
    void onGetDetailSuccess(MissionDetailBean missionDetail);

    void onGetDetailErr(String msg);

    void onMissionPauseResult(MissionPauseResult result);

    void onMissionResumeResult(MissionResumeResult result);
    
    void onMissionDeleteResult(MissionDeleteResult result);
    
    void onMissionStopResult(MissionStopResult result);

    void onMissionStopErr(MissionStopResult result);

    void onDecodeQRCodeResult(String code);
}
