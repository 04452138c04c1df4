/*
 * Display callbacks for the invite screen: hiding loading, toasts, and one per parsed invite
 * result.
 */
package com.solberel.invite;

import com.solberel.common.LoadingView;

public interface InviteView extends LoadingView {
  void hideLoading();

  void showToast(String text);

  void showSlaveNum(SlaveNumResult result);

  void showRecommendUsers(RecommendUserResult result);

  void showParentInfo(ParentInfo parentInfo);
}
