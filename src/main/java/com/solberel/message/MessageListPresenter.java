/*
 * Drives the message list: refreshList loads page 1 to replace the list, and appendList loads the
 * next page to extend it. Both fetch on an IO thread, deliver on the main thread, and add their
 * subscription to one CompositeSubscription that onDestroy unsubscribes. mCurPage links them:
 * refresh resets it to 1 and load-more advances it only after a non-empty page, so a failed or
 * empty load-more leaves the next request on the same page.
 */
package com.solberel.message;

import android.content.Context;

import com.solberel.common.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageListPresenter extends BasePresenter {
    private static final int DEFAULT_PAGE_SIZE = 10;
    private IMessageListView mView;
    private MessageListData mData;
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context          mContext = null;

    /**
     * Number of the last page shown, counting from 1.
     */
    private int   mCurPage = 1;

    public MessageListPresenter(IMessageListView view, Context context) {
        super();
        mView = view;
        mContext = context;
        mData = new MessageListData();
    }

    public void refreshList(final String headLine, final String noticeType) {
        // Reset before the request so a later appendList asks for page 2 even if this refresh
        // fails.
        mCurPage = 1;
        mSubs.add(mData.getMessageList(mCurPage, DEFAULT_PAGE_SIZE, headLine, noticeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs at subscription, so old rows and the error view go away as soon as
                        // a refresh starts, before any result arrives.
                        mView.onClearListView();
                        mView.hideErrView();
                    }
                })
               .subscribe(new Subscriber<MessageListBean>() {
                   @Override
                   public void onCompleted() {

                   }

                   @Override
                   public void onError(Throwable e) {
                       mView.finishRefreshing();
                       mView.showErrTip(e.getMessage());
                   }

                   @Override
                   public void onNext(MessageListBean result) {
                       mView.finishRefreshing();
                       // A null result or non-zero code counts as a failure and shows the error
                       // view.
                       if (result == null || result.code != 0) {
                           mView.showErrTip("糟糕，数据跑丢了，请重试~");
                           mView.onShowErrView();
                           return;
                       }

                       // An empty first page shows the error view with a tip instead of an empty
                       // list.
                       if (result.messages == null || result.messages.size() == 0) {
                           mView.showErrTip("暂无此类消息哦~");
                           mView.onShowErrView();
                           return;
                       }
                       mView.onRefreshList(result);
                   }
               }));
    }

    public void appendList(final String headLine, final String noticeType) {
        // Request the next page without touching mCurPage yet; for example with mCurPage 3 this
        // asks for page 4 and moves to 4 only on a non-empty success.
        final int pageNum = mCurPage + 1;
        mSubs.add(mData.getMessageList(pageNum, DEFAULT_PAGE_SIZE, headLine, noticeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MessageListBean result) {
                        if (result == null || result.code != 0) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                            return;
                        }

                        if (result.messages == null || result.messages.size() == 0) {
                            // true tells the view there is nothing more to load.
                            mView.finishLoadMore(true);
                            mView.showErrTip("没有更多数据了哦~");
                            return;
                        }

                        mCurPage++;
                        mView.finishLoadMore(false);
                        mView.onAppendList(result);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops in-flight results from reaching a destroyed view; setting mSubs to
        // null makes a repeat call skip this block.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
