/*
 * Callbacks the presenter drives; loading display comes from LoadingView.
 */
package com.solberel.feedback;

import com.solberel.common.LoadingView;

public interface FeedbackView extends LoadingView {
    void showMessage(String message);
    void onSubmitSuccess(FeedbackResult result);
}
