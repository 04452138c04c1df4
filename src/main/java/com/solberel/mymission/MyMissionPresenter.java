/*
 * Drives the my-mission screens by turning each public call into an RxJava request from
 * MyMissionDataManager, run on the io scheduler and delivered on the Android main thread to
 * IMyMissionView callbacks. Every subscription goes into one CompositeSubscription, which
 * onDestroy cancels. The mission list and the report list share the page counter mCurPage: a
 * refresh resets it to 1, and an append asks for the next page but moves the counter only after a
 * non-empty page. The single actions (report, accept, cancel, delete) show a loading indicator
 * around the request. They treat a null result or a nonzero code as failure and show the server's
 * msg for the latter.
 */
package com.solberel.mymission;

import android.content.Context;

import com.solberel.common.BasePresenter;
import com.solberel.domission.CancleDoMissionResult;
import com.solberel.mymission.report.ReportListBean;
import com.solberel.mymission.report.UserReportResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyMissionPresenter extends BasePresenter {

    private IMyMissionView mView;
    private MyMissionDataManager mData;
    /**
     * Page size sent with every page request, for both the mission list and the report list.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Holds every request's subscription so onDestroy can cancel them all; it is set to null
     * there, so no request method may be called after onDestroy or mSubs.add will throw.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context mContext = null;
    /**
     * Last successfully loaded page, starting at 1 and shared by both lists; after a refresh and
     * two non-empty appends it is 3, so the next append requests page 4.
     */
    private int mCurPage = 1;

    public MyMissionPresenter(IMyMissionView view, Context context){
        mView = view;
        mContext = context;
        mData = new MyMissionDataManager();
    }

    public void userReport(String taskOrderId){
        Subscription sub = mData.userReport(taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<UserReportResult>() {
                    // All UI work happens in onNext and onError, which relies on the request
                    // emitting one result; completion needs no handling.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserReportResult result) {
                        mView.hideLoading();
                        // A null result and a nonzero code are told apart: null gets a fixed
                        // message, while a server-side failure shows the msg the server returned.
                        if (result == null){
                            mView.showErrTip("请求失败，服务器无响应");
                        }
                        else {
                            if (result.code != 0){
                                mView.showErrTip(result.msg);
                            }
                            else {
                                mView.onUserReportResult(result);
                            }
                        }
                    }
                });
        mSubs.add(sub);
    }

    /**
     * The page is reset and the view cleared before the request starts, so a failed refresh leaves
     * an empty list with the error view. statusArr is the filter passed to the data manager, for
     * example one of the MyMissionStatus arrays.
     */
    public void refreshList(int[] statusArr){
        mCurPage = 1;
        mView.onClearListView();
        mView.hideErrView();
        Subscription sub = mData.getMissionList(statusArr, mCurPage, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<MyMissionListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in refreshReportList, a transport error here shows the tip and the
                        // error view.
                        mView.finishRefreshing();
                        mView.showErrTip(e.getMessage());
                        mView.onShowErrView();
                    }

                    @Override
                    public void onNext(MyMissionListBean result) {
                        mView.finishRefreshing();
                        // Null and a nonzero code are handled alike here: a generic tip plus the
                        // error view, without the server's msg.
                        if (result == null || result.code != 0){
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                            mView.onShowErrView();
                        }
                        else {
                            // A successful but empty first page shows the error view without a
                            // tip, so it doubles as the empty state.
                            if (result.missions == null || result.missions.size() == 0){
                               mView.onShowErrView();
                            }
                            else {
                                mView.onRefreshList(result);
                            }

                        }
                    }
                });
        mSubs.add(sub);
    }

    /**
     * Requests mCurPage+1 without touching mCurPage, so a failed or empty append can be retried
     * for the same page; with mCurPage 2 it asks for page 3.
     */
    public void appendList(int[] statusArr){
        Subscription sub = mData.getMissionList(statusArr, mCurPage+1, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyMissionListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // finishLoadMore gets false on errors so loading more stays possible; true
                        // is passed only when a page comes back empty.
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MyMissionListBean result) {
                        if (result == null || result.code != 0){
                            mView.finishLoadMore(false);
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                        }
                        else {
                            if (result.missions == null || result.missions.size() == 0){
                                mView.finishLoadMore(true);
                                mView.showErrTip("没有更多数据了哦~");
                            }
                            else {
                                // The counter moves only once a non-empty page has arrived, and
                                // before onAppendList hands the items to the view.
                                mCurPage ++;
                                mView.finishLoadMore(false);
                                mView.onAppendList(result);
                            }
                        }
                    }
                });
        mSubs.add(sub);
    }

    /**
     * Mirrors refreshList for the report list, with no status filter. It resets the same mCurPage,
     * so paging the two lists alternately on one presenter would mix their page numbers.
     */
    public void refreshReportList(){
        mCurPage = 1;
        mView.onClearListView();
        mView.hideErrView();
        Subscription sub = mData.getReportMissionList(mCurPage, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<ReportListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishRefreshing();
                        mView.showErrTip(e.getMessage());
                        mView.onShowErrView();
                    }

                    @Override
                    public void onNext(ReportListBean result) {
                        mView.finishRefreshing();
                        if (result == null || result.code != 0){
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                            mView.onShowErrView();
                        }
                        else {
                            if (result.missions == null || result.missions.size() == 0){
                                mView.onShowErrView();
                            }
                            else {
                                mView.onRefreshReportList(result);
                            }

                        }
                    }
                });
        mSubs.add(sub);
    }

    /**
     * Mirrors appendList for the report list, asking for mCurPage+1 and advancing the shared
     * counter only on a non-empty page.
     */
    public void appendReportList(){
        Subscription sub = mData.getReportMissionList(mCurPage+1, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReportListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ReportListBean result) {
                        if (result == null || result.code != 0){
                            mView.finishLoadMore(false);
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                        }
                        else {
                            if (result.missions == null || result.missions.size() == 0){
                                mView.finishLoadMore(true);
                                mView.showErrTip("没有更多数据了哦~");
                            }
                            else {
                                mCurPage ++;
                                mView.finishLoadMore(false);
                                mView.onAppendReportList(result);
                            }
                        }
                    }
                });
        mSubs.add(sub);
    }

    /**
     * Takes a taskId, whereas cancel, delete and report take a taskOrderId. A null result gets its
     * own retry message, and success is passed to onAcceptMisionResult.
     */
    public void acceptMission(String taskId){
        Subscription sub = mData.acceptMision(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍候...");
                    }
                })
                .subscribe(new Subscriber<AcceptMissionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(AcceptMissionResult result) {
                        mView.hideLoading();
                        if (result == null){
                            mView.showErrTip("无法领取任务，请重试。");
                        }
                        else{
                            if (result.code != 0){
                                mView.showErrTip(result.msg);
                            }
                            else {
                                mView.onAcceptMisionResult(result);
                            }
                        }
                    }
                });
        mSubs.add(sub);
    }

    public void cancleDoMission(String taskOrderId){
        Subscription sub = mData.cancleDoMission(taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<CancleDoMissionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The transport error text is prefixed so the tip says which action
                        // failed.
                        mView.showErrTip("取消任务失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(CancleDoMissionResult result) {
                        mView.hideLoading();
                        if (result == null){
                            mView.showErrTip("取消失败，请重试");
                        }
                        else {
                            if (result.code != 0){
                                mView.showErrTip(result.msg);
                            }
                            else {
                                mView.onCancleDoMissionResult(result);
                            }
                        }
                    }
                });
        mSubs.add(sub);
    }

    /**
     * Sends the same mData.cancleDoMission request as cancleDoMission. It differs only in its
     * messages and in reporting success through onDeleteMissionResult.
     */
    public void deleteMission(String taskOrderId){
        Subscription sub = mData.cancleDoMission(taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<CancleDoMissionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip("删除任务失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(CancleDoMissionResult result) {
                        mView.hideLoading();
                        if (result == null){
                            mView.showErrTip("删除失败，请重试");
                        }
                        else {
                            if (result.code != 0){
                                mView.showErrTip(result.msg);
                            }
                            else {
                                mView.onDeleteMissionResult(result);
                            }
                        }
                    }
                });
        mSubs.add(sub);
    }

    /**
     * Cancels every request still running so no callback reaches a destroyed view. The field is
     * then nulled, and the null check makes a second call do nothing.
     */
    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
