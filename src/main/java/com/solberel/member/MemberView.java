/*
 * Result callbacks that MemberPresenter delivers on the main thread; products, member info and buy
 * results arrive as null when their request fails.
 */
package com.solberel.member;

import com.solberel.common.LoadingView;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;

public interface MemberView extends LoadingView {
    void onProductsLoaded(MemberListResponse response);
    void showMessage(String message);

    void onUserInfoLoaded(UserInfo userInfo);
    void onMemberInfoLoaded(MemberInfo memberInfo);
    void onBuyResult(BuyResponse response);
}
