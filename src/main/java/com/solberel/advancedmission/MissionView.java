/*
 * Callbacks MissionPresenter uses to report loading state, toasts and the two request results to
 * its screen.
 */
package com.solberel.advancedmission;

import com.solberel.common.LoadingView;

public interface MissionView extends LoadingView {
    void showToast(String text);

    void onMissionsLoaded(MissionListResponse response);

    void onClaimResult(ReceiveResult result);
}
