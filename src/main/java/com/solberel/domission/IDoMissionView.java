/*
 * Callbacks that the screen performing a mission provides to the code driving it. They cover
 * loading state inherited from ILoadingView, messages, QR code decoding, adding each kind of step,
 * and the results of the detail, do-mission and cancel requests.
 */
package com.solberel.domission;

import com.solberel.common.ILoadingView;
import com.solberel.detail.MissionDetailBean;

public interface IDoMissionView extends ILoadingView {
    /**
     * 展示错误信息
     * @param msg
     */
    public void showErrTip(String msg);

    /**
     * 处理二维码解码后的响应
     * @param url
     */
    public void onDecodeQRCodeResult(String url);

    /**
     * 添加截图步骤
     */
    public void onAddShortcutStep(DoMissionShortcutStepCtrl ctrl);

    /**
     * 添加图文步骤
     */
    public void onAddPicTextStep(DoMissionPicTextStepCtrl ctrl);

    /**
     * 添加文字验证步骤信息
     * @param ctrl
     */
    public void onAddTextVerifyStep(DoMissionTextVerifyStepCtrl ctrl);

    /**
     * Called by the shortcut step ctrl when its add button is tapped before any image has been
     * uploaded; the ctrl passes itself. The ctrl also uses showErrTip for its upload success
     * message.
     */
    public void onShortcutStepAddImg(DoMissionShortcutStepCtrl shortcutStepCtrl);

    /**
     * 请求详情成功回调
     * @param bean
     */
    public void onGetDetailSuccess(MissionDetailBean bean);

    /**
     * 请求任务详情失败
     * @param errMsg
     */
    public void onGetDetailErr(String errMsg);

    /**
     * 做任务操作响应
     */
    public void onDoMissionResult(DoMissionResult result);

    /**
     * 取消任务操作响应
     * @param result
     */
    public void onCancleDoMissionResult(CancleDoMissionResult result);
}
