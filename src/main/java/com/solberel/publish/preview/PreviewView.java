/*
 * Callbacks the preview presenter drives, adding toast, success and low-balance hooks to
 * LoadingView.
 */
package com.solberel.publish.preview;

import com.solberel.common.LoadingView;

public interface PreviewView extends LoadingView {
    void showToast(String msg);
    void onPublishSuccess();
    void onBalanceInsufficient();
}
