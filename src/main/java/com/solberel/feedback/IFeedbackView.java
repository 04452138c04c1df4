/*
 * Callback contract for the feedback screen: it gets a parsed result on success and a message on
 * failure, plus ILoadingView's loading hooks.
 */
package com.solberel.feedback;

import com.solberel.common.ILoadingView;

public interface IFeedbackView extends ILoadingView {
    void onFeedbackResult(FeedbackResult result);
    void showErrTip(String msg);
}
