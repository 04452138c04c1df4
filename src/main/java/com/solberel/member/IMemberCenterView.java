/*
 * Callbacks through which MemberCenterPresenter reports to the member-center screen: loading state
 * via ILoadingView, error tips, user and membership info, the product list and the purchase
 * outcome.
 */
package com.solberel.member;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;

public interface IMemberCenterView extends ILoadingView {
    void onGetMemberProductList(MemberProductListBean bean);

    void showErrTip(String msg);

    void onGetUserInfo(UserInfoBean bean);

    void onGetUserMemberInfo(UserMemberInfo bean);

    void onMemberProductPuyResult(MemberProductBuyResult bean);
}
