/*
 * Callbacks ChallengePresenter calls on the main thread with each challenge result, or with an
 * error message through showErrTip.
 */
package com.solberel.challenge;

import com.solberel.common.ILoadingView;

public interface IChallengeView extends ILoadingView {

    void onGetChallengeList(ChallengeListResult result);

    void onAcceptChallengeResult(GetChallengeResult result);

    void onGetChallengeRewardResult(GetChallengeRewardResult result);

    void showErrTip(String errMsg);
}
