package com.solberel.cashout.identity;

import com.solberel.common.user.UserInfoBean;

/**
 * What IdentityPresenter hands back to the identity screen.
 */
public interface IdentityView {

    void onUserInfoLoaded(UserInfoBean userInfo);

    /**
     * null when the request failed.
     */
    void onIdentityResult(IdentityResult identity);
}
