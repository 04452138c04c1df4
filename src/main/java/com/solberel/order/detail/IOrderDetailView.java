/*
 * Callbacks that OrderDetailPresenter drives for the mission detail page. On a failed detail load
 * it calls showErrTip and then onGetDetailErr; on success it calls only onGetDetailSuccess.
 */
package com.solberel.order.detail;

import com.solberel.common.ILoadingView;
import com.solberel.detail.MissionDetailBean;

/*
 * 任务详情页
 */

public interface IOrderDetailView extends ILoadingView {
    /**
     * Receives the decoded QR text, which may be null.
     */
    void onDecodeQRCodeResult(String url);

    void showErrTip(String msg);
    void onGetDetailErr(String msg);
    void onGetDetailSuccess(MissionDetailBean bean);
}
