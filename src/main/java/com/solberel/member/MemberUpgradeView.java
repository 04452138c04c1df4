/*
 * Callbacks the upgrade presenter makes on the main thread. onUserMemberInfo comes after
 * onMemberProductList, and onUpgradeSuccess receives the purchase reply as a BaseBean.
 */
package com.solberel.member;

import com.solberel.common.BaseBean;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserMemberInfo;

/**
 * What MemberUpgradePresenter hands back to the upgrade screen.
 */
public interface MemberUpgradeView {

    void onBalanceLoaded(UserFundInfo fundInfo);

    void onUpgradeSuccess(BaseBean baseBean);

    void onUserMemberInfo(UserMemberInfo info);

    void onMemberProductList(MemberProductListBean list);

    void showToast(String text);
}
