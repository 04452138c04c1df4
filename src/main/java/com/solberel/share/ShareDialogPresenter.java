/*
 * Presenter for the share dialog. It keeps the view and a ShareDialogDataManager and owns a
 * CompositeSubscription for Rx work. onDestroy unsubscribes that composite once and then drops it,
 * so later calls skip the check.
 */
package com.solberel.share;

import com.solberel.common.BasePresenter;

import rx.subscriptions.CompositeSubscription;

public class ShareDialogPresenter extends BasePresenter {

    private CompositeSubscription mSubs = new CompositeSubscription();

    private IShareDialogView mView = null;
    private ShareDialogDataManager mData = null;

    public ShareDialogPresenter(IShareDialogView view) {
        mView = view;
        mData = new ShareDialogDataManager();
    }

    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
