/*
 * Callbacks a mission detail screen implements to receive detail loads, accept and cancel results,
 * error tips and QR decoding, plus the ILoadingView members.
 */
package com.solberel.detail;

import com.solberel.common.ILoadingView;
import com.solberel.domission.CancleDoMissionResult;

public interface IMissionDetailView extends ILoadingView {
    void onGetDetailSuccess(MissionDetailBean data);
    void onGetDetailErr(String errMsg);
    void onAcceptMissionSuccess(AcceptMissionResult result);
    void onCancleMissionSuccess(CancleDoMissionResult result);
    /**
     * Overload that also carries an apk name with the cancel result.
     */
    void onCancleMissionSuccess(CancleDoMissionResult result, String apkName);
    void showErrTip(String tip);
    void onDecodeQRCodeResult(String url); // 解析二维码
}
