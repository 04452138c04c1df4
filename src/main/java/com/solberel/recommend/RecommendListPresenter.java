/*
 * Loads recommended missions page by page, 30 at a time, and reports each result to an
 * IRecommendListView. refreshList restarts at page 1 and passes the response to onRefreshList.
 * appendList asks for the page after mCurPage and advances mCurPage only when the response has
 * code 0. Requests run on the io scheduler, their callbacks run on the main thread, and every
 * subscription goes into mSubs. onDestroy unsubscribes and drops mSubs, so refreshList and
 * appendList must not be called after it.
 */
package com.solberel.recommend;

import android.content.Context;

import com.solberel.common.BasePresenter;
import com.solberel.list.MissionListBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecommendListPresenter extends BasePresenter {

    private static final int DEFAULT_PAGE_SIZE = 30;
    private IRecommendListView mView;
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context mContext = null;
    private RecommendListDataManager mData;
    /**
     * The last page known to be loaded. For example, a refresh sets it to 1, then a successful
     * appendList asks for page 2 and moves it to 2.
     */
    private int mCurPage = 1;

    public RecommendListPresenter(IRecommendListView view, Context context) {
        super();
        this.mView = view;
        this.mContext = context;
        this.mData = new RecommendListDataManager();
    }

    public void refreshList()
    {
        // Reset before the response arrives, so a failed refresh still leaves page 1.
        mCurPage = 1;
        mSubs.add(mData.getLobbyMissionList("5", 1, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissionListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                        // Null tells the view the refresh failed, so it still stops its animation.
                        mView.onRefreshList(null);
                    }

                    @Override
                    public void onNext(MissionListBean missionListBean) {
                        mView.onRefreshList(missionListBean);
                    }
                }));
    }

    public void appendList() {
        // mCurPage is not advanced until a reply arrives, so two appendList calls in quick
        // succession both ask for the same page.
        mSubs.add(mData.getLobbyMissionList("5", mCurPage + 1, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissionListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                        mView.onAppendList(null);
                    }

                    @Override
                    public void onNext(MissionListBean missionListBean) {
                        if (missionListBean == null) {
                            // A null page stops the footer but keeps loading possible.
                            mView.finishLoadMore(false);
                            mView.showErrTip("获取任务列表失败");
                        } else if (missionListBean.code != 0) {
                            // A non-zero code switches the footer to its no-more-data state.
                            mView.finishLoadMore(true);
                            mView.showErrTip(missionListBean.msg);
                        } else {
                            mCurPage++;
                            mView.onAppendList(missionListBean);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // After the first call mSubs is null, so a repeated onDestroy does nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
