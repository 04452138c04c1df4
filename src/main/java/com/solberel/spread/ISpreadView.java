/*
 * Screen callbacks for spread results and errors; the dialogs here call only showErrTip plus the
 * inherited loading methods.
 */
package com.solberel.spread;

import com.solberel.common.ILoadingView;

public interface ISpreadView extends ILoadingView {
    void onGetApprenticeLevelOneInfoResult(ApprenticeLevelOneInfo result);
    void onGetBanners(BannerResultBean result);
    void onGetBannersErr();
    void onGetMasterInfo(MasterInfoResult result);
    void showErrTip(String tip);
}
