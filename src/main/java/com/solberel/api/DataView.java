/*
 * Callback interface through which loaded order counts, withdrawal config, user and member info,
 * plus toast messages and refresh requests, are delivered to a screen.
 */
package com.solberel.api;

import com.solberel.common.LoadingView;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;
import com.solberel.common.quota.QuotaResponse;

public interface DataView extends LoadingView {
    void onRefresh();

    void showToast(String msg);

    void showOrderNum(MessageCounts messageCounts);
    void onWithdrawConfig(QuotaResponse resp, int type);
    void showUserInfo(UserInfo userInfo);
    void showMembers(MemberInfo memberInfo);
}
