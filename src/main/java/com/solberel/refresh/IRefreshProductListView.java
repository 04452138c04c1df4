/*
 * Callbacks a presenter uses to show loading and errors and to hand over the product list, fund
 * info and purchase result.
 */
package com.solberel.refresh;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserFundInfo;

public interface IRefreshProductListView extends ILoadingView {
    void showErrView();

    void hideErrView();

    void showErrTip(String msg);

    void onGetProductList(RefreshProductListBean bean);

    void onGetFundInfo(UserFundInfo fundInfo);

    void onPackageBuyResult(RefreshPackageBuyResult bean);
}
