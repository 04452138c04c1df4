/*
 * Drives the verify-management screen by turning UI requests into RxJava calls and passing each
 * reply to a view. The constructor taking IVerifyManageView fills mView and mData for the
 * wait-commit, verify-manage, report, agree and user-report methods. The one taking
 * VerifyManageView fills view for the order, complaint, audit and badge methods, so each method
 * needs its matching constructor. Every request runs on the io scheduler, is observed on the main
 * thread and is kept in one CompositeSubscription that onDestroy releases. Every list shares the
 * page cursor mCurPage: reloads reset it to 1, and load-more calls advance it only on a non-empty
 * page.
 */
package com.solberel.verify.manage;

import com.solberel.mymission.report.ComplaintInfo;

import android.content.Context;

import com.solberel.common.BasePresenter;
import com.solberel.mymission.report.ReportListBean;
import com.solberel.mymission.report.UserReportResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyManagePresenter extends BasePresenter {
    /**
     * Page size sent with every order, complaint, wait-commit, verify-manage and report list
     * request.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    private IVerifyManageView mView;
    private VerifyManageData mData;
    /**
     * Collects every started request so onDestroy can cancel them all at once. It is set to null
     * by onDestroy, so no request may be started after that.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context mContext = null;
    /**
     * Last page loaded for whichever list was loaded most recently. All list methods share it, so
     * after switching lists a reload must come before load-more, or paging continues from the
     * other list's page.
     */
    private int mCurPage = 1;

    /**
     * Sets up the mView and mData side only, and leaves view null.
     */
    public VerifyManagePresenter(IVerifyManageView view, Context context) {
        mView = view;
        mContext = context;
        mData = new VerifyManageData();
    }

    /**
     * For VerifyManageActivity: the orders, records and reports of one task through VerifyApi.
     */
    private VerifyManageView view;
    private final VerifyApi api = new VerifyApi();

    /**
     * Sets up the view and api side only, and leaves mView and mData null.
     */
    public VerifyManagePresenter(VerifyManageView view, Context context) {
        this.view = view;
        mContext = context;
    }

    /** Tab A: claimed, not yet submitted orders. */
    public void reloadDefault(String taskId) {
        // Page 1 with filtered false, so results go to the second list. On success mCurPage is
        // reset and the badge counts are refreshed.
        loadOrders(VerifyStatus.TAB_A, taskId, 1, false);
    }

    public void loadMoreDefault(String taskId) {
        // With mCurPage 2 this asks for page 3. mCurPage becomes 3 only if page 3 comes back with
        // items.
        loadOrders(VerifyStatus.TAB_A, taskId, mCurPage + 1, false);
    }

    public void reloadFiltered(int[] status, String taskId) {
        // The status array goes straight to fetchOrders, and filtered true routes the results to
        // the first list.
        loadOrders(status, taskId, 1, true);
    }

    public void loadMoreFiltered(int[] status, String taskId) {
        loadOrders(status, taskId, mCurPage + 1, true);
    }

    /** Tab F: the reports and appeals about the task's orders. */
    public void reload(String taskId) {
        // A successful first page resets mCurPage and refreshes the badge counts, as in the order
        // loaders.
        loadReports(taskId, 1);
    }

    public void loadMoreReports(String taskId) {
        // Empty or failed pages leave mCurPage alone, so the next call asks for the same page
        // again.
        loadReports(taskId, mCurPage + 1);
    }

    /**
     * Approves the order, then reports it to the screen.
     */
    public void loadTaskInfo(String taskOrderId) {
        // doOnSubscribe shows the dialog when subscribe is called, before the io request starts.
        // Both onError and onNext dismiss it; onCompleted does nothing.
        mSubs.add(api.submitAudit(taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<AuditResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(AuditResponse response) {
                        view.dismissLoading();
                        // A null body and a non-zero code both count as failure. Only the null
                        // case uses the fixed retry text; otherwise the server's msg is shown.
                        if (response == null || response.code != 0) {
                            view.showMessage(response == null ? "操作失败，请重试" : response.msg);
                        } else {
                            view.onVerifyPassed(response);
                        }
                    }
                }));
    }

    /**
     * Shared by the four order loaders. Page 1 replaces the list, later pages append, and filtered
     * chooses the first list over the second. Errors never touch mCurPage, so a failed load-more
     * can be retried with the same page.
     */
    private void loadOrders(int[] status, final String taskId, final int page, final boolean filtered) {
        mSubs.add(api.fetchOrders(status, taskId, page, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VerifyManageResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Like onNext, this calls resetList before anything else, so the list
                        // state is reset on every outcome.
                        view.resetList();
                        view.setLoading(false);
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(VerifyManageResponse response) {
                        view.resetList();
                        if (response == null || response.code != 0) {
                            view.setLoading(false);
                            view.showMessage(response == null ? "获取订单失败，请重试" : response.msg);
                        } else if (page == 1) {
                            // The cursor is set here, after a good reply rather than before the
                            // request, so a failed reload keeps the old cursor.
                            mCurPage = 1;
                            if (response.items.isEmpty()) {
                                view.showEmptyOrderList();
                                view.showEmptyView();
                            } else if (filtered) {
                                view.hideEmptyView();
                                view.showFirstList(response);
                            } else {
                                view.hideEmptyView();
                                view.showSecondList(response);
                            }
                            // Badge counts are fetched only after a successful first page, whether
                            // that page is empty or not.
                            loadCounts(taskId);
                        } else if (response.items.isEmpty()) {
                            view.setLoading(true);
                        } else {
                            // Example: with mCurPage 2 and page 3 returning items, mCurPage
                            // becomes 3 and the items are appended.
                            mCurPage = page;
                            if (filtered) {
                                view.appendFirstList(response);
                            } else {
                                view.appendSecondList(response);
                            }
                        }
                    }
                }));
    }

    /**
     * Same flow as loadOrders, but for complaints with a single list and no filtered flag.
     * fetchComplaints takes page and size before taskId, the reverse of fetchOrders.
     */
    private void loadReports(final String taskId, final int page) {
        mSubs.add(api.fetchComplaints(page, DEFAULT_PAGE_SIZE, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ComplaintInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.resetList();
                        view.setLoading(false);
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(ComplaintInfo response) {
                        view.resetList();
                        if (response == null || response.code != 0) {
                            view.setLoading(false);
                            view.showMessage(response == null ? "获取举报失败，请重试" : response.msg);
                        } else if (page == 1) {
                            // As in loadOrders, the cursor resets only on a good first page, and
                            // loadCounts follows it.
                            mCurPage = 1;
                            if (response.items.isEmpty()) {
                                view.showEmptyOrderList();
                                view.showEmptyView();
                            } else {
                                view.hideEmptyView();
                                view.showReports(response);
                            }
                            loadCounts(taskId);
                        } else if (response.items.isEmpty()) {
                            view.setLoading(true);
                        } else {
                            mCurPage = page;
                            view.appendReports(response);
                        }
                    }
                }));
    }

    /**
     * Refreshes the badge counts. A thrown error and a null or non-zero reply both hide the badges
     * silently instead of showing a message.
     */
    private void loadCounts(String taskId) {
        mSubs.add(api.fetchTaskNum(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VerifyStatusCounts>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideBadges();
                    }

                    @Override
                    public void onNext(VerifyStatusCounts counts) {
                        if (counts == null || counts.code != 0) {
                            view.hideBadges();
                        } else {
                            view.showBadgeCounts(counts);
                        }
                    }
                }));
    }

    /**
     * Loading is shown at subscription and hidden on every reply or error. A null result gets a
     * fixed no-response text, and a non-zero code shows result.msg.
     */
    public void userReport(String userToken) {
        mSubs.add(mData.userReport(userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<UserReportResult>() {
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

                        if (result == null) {
                            mView.showErrTip("请求失败，服务器无响应");
                        } else if (result.code != 0) {
                            mView.showErrTip(result.msg);
                        } else {
                            mView.onUserReportResult(result);
                        }
                    }
                })
        );
    }

    /**
     * mCurPage is reset before the request, so even a failed refresh leaves the cursor at 1.
     */
    public void refreshWaitCommitList(String token) {
        // 刷新时应该将当前页置为首页
        mCurPage = 1;

        // 隐藏出错信息
        mView.hideErrView();

        // 获取数字标签
        refreshNumberLabel(token);

        // The status filter is fixed to {0}. The number-label request started above runs alongside
        // this one, so either reply may arrive first.
        mSubs.add(mData.getMissionDealingList(
                new int[]{0},
                token, mCurPage, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    // Runs at subscribe time, so the old rows are cleared before the reply
                    // arrives.
                    @Override
                    public void call() {
                        // 清除列表
                        mView.onClearListView();
                    }
                })
                .subscribe(new Subscriber<MissionDealingListBean>() {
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
                    public void onNext(MissionDealingListBean res) {
                        mView.finishRefreshing();

                        // Failure and an empty first page both end in the error view, with
                        // different tips. finishRefreshing runs first on every path.
                        if (res == null || res.code != 0) {
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                            mView.onShowErrView();
                        } else if (res.dealingItems == null || res.dealingItems.size() == 0) {
                            mView.showErrTip("暂无记录哦~");
                            mView.onShowErrView();
                        } else {
                            mView.onRefreshWaitCommitList(res);
                        }
                    }
                })
        );
    }

    /**
     * Asks for mCurPage+1 and increments the cursor in place on success.
     */
    public void appendWaitCommitList(String token) {
        mSubs.add(mData.getMissionDealingList(
                new int[]{0},
                token, mCurPage+1, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissionDealingListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionDealingListBean res) {
                        // A failed page calls finishLoadMore(false) and keeps the cursor, so the
                        // same page is asked for next time.
                        if (res == null || res.code != 0) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                        } else if (res.dealingItems == null || res.dealingItems.size() == 0) {
                            // Only an empty page passes true to finishLoadMore. mCurPage stays as
                            // it was.
                            mView.finishLoadMore(true);
                            mView.showErrTip("没有更多数据了哦~");
                        } else {
                            // Example: with mCurPage 1 and page 2 returning items, mCurPage
                            // becomes 2 before the rows are appended.
                            ++mCurPage;     // 页数+1
                            mView.finishLoadMore(false);
                            mView.onAppendWaitCommitList(res);
                        }
                    }
                })
        );
    }

    /**
     * Same steps as refreshWaitCommitList, except the caller supplies the status array. Passing
     * {0} requests the same filter.
     */
    public void refreshVerifyManageList(int[] missionCommitStates, String token) {
        // 刷新时应该将当前页置为首页
        mCurPage = 1;

        // 隐藏出错信息
        mView.hideErrView();

        // 获取数字标签
        refreshNumberLabel(token);

        // Uses mCurPage, which was just set to 1, so this is always the first page.
        mSubs.add(mData.getMissionDealingList(
                missionCommitStates,
                token, mCurPage, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // 清除列表
                        mView.onClearListView();
                    }
                })
                .subscribe(new Subscriber<MissionDealingListBean>() {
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
                    public void onNext(MissionDealingListBean res) {
                        mView.finishRefreshing();

                        if (res == null || res.code != 0) {
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                            mView.onShowErrView();
                        } else if (res.dealingItems == null || res.dealingItems.size() == 0) {
                            mView.showErrTip("暂无记录哦~");
                            mView.onShowErrView();
                        } else {
                            mView.onRefreshVerifyManageList(res);
                        }
                    }
                })
        );
    }

    /**
     * Pages with the caller's status array, which must match the one used on the last refresh for
     * the pages to line up.
     */
    public void appendVerifyManageList(int[] missionCommitState, String token) {
        mSubs.add(mData.getMissionDealingList(
                missionCommitState,
                token, mCurPage+1, DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissionDealingListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionDealingListBean res) {
                        if (res == null || res.code != 0) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                        } else if (res.dealingItems == null || res.dealingItems.size() == 0) {
                            // An empty page ends paging with finishLoadMore(true) and leaves the
                            // cursor unchanged.
                            mView.finishLoadMore(true);
                            mView.showErrTip("没有更多数据了哦~");
                        } else {
                            ++mCurPage;     // 页数+1
                            mView.finishLoadMore(false);
                            mView.onAppendVerifyManageList(res);
                        }
                    }
                })
        );
    }

    /**
     * Same dialog and result handling as userReport: a null result, a non-zero code and success
     * each take their own branch.
     */
    public void verifyAgree(String token) {
        mSubs.add(mData.verifyAgree(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<VerifyAgreeResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(VerifyAgreeResult result) {
                        mView.hideLoading();

                        if (result == null) {
                            mView.showErrTip("请求失败，服务器无响应");
                        } else if (result.code != 0) {
                            mView.showErrTip(result.msg);
                        } else {
                            mView.onVerifyAgreeResult(result);
                        }
                    }
                })
        );
    }

    /**
     * Same reset, label refresh and clearing steps as the other refreshes, but reads the missions
     * field of ReportListBean.
     */
    public void refreshReportList(String token) {
        // 刷新时应该将当前页置为首页
        mCurPage = 1;

        // 隐藏出错信息
        mView.hideErrView();

        // 获取数字标签
        refreshNumberLabel(token);

        // Page comes before size and token here, unlike getMissionDealingList.
        mSubs.add(mData.getReportMissionList(mCurPage, DEFAULT_PAGE_SIZE, token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // 清除列表
                mView.onClearListView();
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
            public void onNext(ReportListBean res) {
                mView.finishRefreshing();

                if (res == null || res.code != 0) {
                    mView.showErrTip("糟糕，数据跑丢了，请重试~");
                    mView.onShowErrView();
                } else if (res.missions == null || res.missions.size() == 0) {
                    mView.onShowErrView();
                } else {
                    mView.onRefreshReportList(res);
                }
            }
        })
        );
    }

    public void appendReportList(String token) {
        // The cursor advances only after a non-empty page, as in the other append methods.
        mSubs.add(mData.getReportMissionList(mCurPage+1, DEFAULT_PAGE_SIZE, token)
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
                        public void onNext(ReportListBean res) {
                            if (res == null || res.code != 0) {
                                mView.finishLoadMore(false);
                                mView.showErrTip("糟糕，数据跑丢了，请重试~");
                            } else if (res.missions == null || res.missions.size() == 0) {
                                // true is passed only when the page has no missions, and the
                                // cursor is not moved.
                                mView.finishLoadMore(true);
                                mView.showErrTip("没有更多数据了哦~");
                            } else {
                                ++mCurPage;     // 页数+1
                                mView.finishLoadMore(false);
                                mView.onAppendReportList(res);
                            }
                        }
                    })
        );
    }

    /**
     * Called by each mView-side refresh before its list request. Errors and bad replies both go to
     * onGetNumberLabelErr and do not affect the list.
     */
    private void refreshNumberLabel(String token) {
        mSubs.add(mData.getNumberLabel(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NumberLabelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetNumberLabelErr();
                    }

                    @Override
                    public void onNext(NumberLabelBean res) {
                        if (res == null || res.code != 0) {
                            mView.onGetNumberLabelErr();
                        } else {
                            mView.onGetNumberLabelResult(res);
                        }
                    }
                })
        );
    }

    /**
     * Cancels every request still held in mSubs. After this the view receives no more callbacks
     * from them.
     */
    @Override
    public void onDestroy() {
        // The null and isUnsubscribed checks make a second onDestroy call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
