/*
 * Runs the three data-manager requests and routes the results to the view. Each request is
 * subscribed on the io scheduler and observed on the Android main thread. Each subscription is
 * collected in one CompositeSubscription, which onDestroy cancels together. The server's code 0
 * counts as success, and anything else becomes an error tip.
 */
package com.solberel.refresh;

import com.solberel.common.BasePresenter;
import com.solberel.common.user.UserFundInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RefreshProductListPresenter extends BasePresenter {

    private IRefreshProductListView mView;
    private RefreshProductListDataManager mData;
    /**
     * Owns every in-flight request; it is set to null in onDestroy, so no request may be started
     * after that.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();


    public RefreshProductListPresenter(IRefreshProductListView view) {
        mView = view;
        mData = new RefreshProductListDataManager();
    }

    /**
     * Loads the package list, hiding the error view and showing a loading indicator first.
     */
    public void getProductList() {
        mSubs.add(
                mData.getProductList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.hideErrView();
                                mView.showLoading("请稍后...");
                            }
                        })
                        .subscribe(new Subscriber<RefreshProductListBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(RefreshProductListBean bean) {
                                mView.hideLoading();
                                // A null bean, from an empty body, or a nonzero code shows the
                                // error view with a generic retry tip.
                                if (bean == null || bean.code != 0) {
                                    mView.showErrView();
                                    mView.showErrTip("糟糕，数据跑丢了，请重试~");
                                    return;
                                }

                                // A successful response with no packages also shows the error
                                // view, with a different tip.
                                if (bean.productItems == null || bean.productItems.size() == 0) {
                                    mView.showErrView();
                                    mView.showErrTip("暂无刷新产品包可购买~");
                                    return;
                                }

                                mView.onGetProductList(bean);
                            }
                        })
        );
    }

    /**
     * Fetches fund info without a loading indicator; any failure shows only a tip.
     */
    public void getFundInfo() {
        mSubs.add(
          mData.getFundInfo()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<UserFundInfo>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          mView.showErrTip(e.getMessage());
                      }

                      @Override
                      public void onNext(UserFundInfo bean) {
                          if (bean == null || bean.code != 0) {
                              mView.showErrTip("获取用户资金账户失败~请重试");
                              return;
                          }

                          mView.onGetFundInfo(bean);
                      }
                  })
        );
    }

    /**
     * Buys the package with the given id, showing a loading indicator for the call.
     */
    public void buyRefreshPackage(String refreshId) {
        mSubs.add(
                mData.refreshPackageBuy(refreshId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading("请稍后...");
                            }
                        })
                        .subscribe(new Subscriber<RefreshPackageBuyResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(RefreshPackageBuyResult bean) {
                                mView.hideLoading();
                                // A null bean means the response body was empty.
                                if (bean == null) {
                                    mView.showErrTip("刷新包购买失败，服务器无响应");
                                    return;
                                }

                                // On a nonzero code the server's own msg is shown.
                                if (bean.code != 0) {
                                    mView.showErrTip(bean.msg);
                                    return;
                                }

                                mView.onPackageBuyResult(bean);
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels every pending request so that no callback reaches a destroyed
        // view; the guard makes a second call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
