/*
 * Loads mission detail data and decodes QR codes for two kinds of view. The IOrderDetailView
 * constructor sets mView and mData, which decodeQRCode and both getMissionDetail methods use. The
 * OrderDetailView constructor sets only view, which loadOrderDetail and decodeQrCode use, so each
 * method must be called on a presenter built with its matching constructor. All work runs on the
 * io scheduler and reports on the main thread, and every subscription goes into mSubs so onDestroy
 * cancels whatever is still running.
 */
package com.solberel.order.detail;

import com.solberel.detail.TaskApi;
import com.solberel.detail.TaskDetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solberel.common.BasePresenter;
import com.solberel.detail.MissionDetailBean;
import com.solberel.util.QRCodeUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/*
 * 任务详情页
 */

public class OrderDetailPresenter extends BasePresenter {

    private IOrderDetailView mView;
    private Context mContext = null;
    /**
     * Shared by both constructors; cleared to null by onDestroy.
     */
    private CompositeSubscription mSubs;
    private OrderDetailDataManager mData;

    public OrderDetailPresenter(IOrderDetailView view, Context context) {
        this.mSubs = new CompositeSubscription();
        this.mView = view;
        this.mContext = context;
        this.mData = new OrderDetailDataManager();
    }

    /**
     * For OrderDetailActivity: the task and order through detail.TaskApi.
     */
    private OrderDetailView view;

    /**
     * Leaves mView and mData null, so only the TaskApi and decodeQrCode paths work with this
     * instance.
     */
    public OrderDetailPresenter(OrderDetailView view, Context context) {
        this.mSubs = new CompositeSubscription();
        this.view = view;
        this.mContext = context;
    }

    /**
     * Every failure collapses to showDetail(null): an error, a null detail or a nonzero code all
     * look the same to the view, and only a code-0 detail is passed through.
     */
    public void loadOrderDetail(String taskId, String taskOrderId) {
        mSubs.add(new TaskApi().buildDetailByOrderRequest(taskId, taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when subscribed, on the calling thread, before the request starts.
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showDetail(null);
                    }

                    @Override
                    public void onNext(TaskDetail detail) {
                        view.showDetail(detail == null || detail.code != 0 ? null : detail);
                    }
                }));
    }

    /**
     * The decoded text reaches handleQrResult; null when the bitmap holds no QR code.
     */
    public void decodeQrCode(final Bitmap bitmap) {
        // Emits the decoder's result, which may be null, and then completes; the decoding itself
        // runs on an io thread.
        mSubs.add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(QRCodeUtil.syncDecodeQRCode(bitmap));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are also delivered as null, so the view treats a failure the same
                        // as a bitmap with no QR code.
                        view.handleQrResult(null);
                    }

                    @Override
                    public void onNext(String result) {
                        view.handleQrResult(result);
                    }
                }));
    }

    /**
     * Does the same decoding as decodeQrCode, but reports to the IOrderDetailView with a loading
     * indicator, and an error shows its message instead of delivering null.
     */
    public void decodeQRCode(Bitmap bitmap) {
        Observable<String> ob = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String url = QRCodeUtil.syncDecodeQRCode(bitmap);
                // Skips delivery when the subscription was cancelled during decoding, for example
                // by onDestroy.
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                }
            }
        });

        mSubs.add(ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(String url) {
                        mView.hideLoading();
                        mView.onDecodeQRCodeResult(url);
                    }
                }));
    }

    /**
     * Fetches the plain mission detail. Every failure calls showErrTip and then onGetDetailErr, so
     * the view both shows a reason and learns that the load failed.
     */
    public void getMissionDetail(String id) {
        mSubs.add(mData.getMissionDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Shows the exception message first; the fixed failure text then goes to
                        // onGetDetailErr.
                        mView.showErrTip(e.getMessage());

                        mView.onGetDetailErr("获取详情页数据失败");
                    }

                    @Override
                    public void onNext(MissionDetailBean bean) {
                        mView.hideLoading();
                        // A null bean gets a fixed retry message, a nonzero code shows the
                        // server's msg, and only code 0 reaches onGetDetailSuccess.
                        if (bean == null) {
                            mView.showErrTip("获取详情页数据失败，请重试");
                            mView.onGetDetailErr("获取详情页数据失败");
                        } else if (bean.code != 0) {
                            mView.showErrTip(bean.msg);
                            mView.onGetDetailErr("获取详情页数据失败");
                        } else {
                            mView.onGetDetailSuccess(bean);
                        }
                    }
                }));
    }

    /**
     * Chooses the request by orderId: null or "" falls back to getMissionDetail(id), while "o7"
     * adds taskOrderId=o7 to the query. Both branches report results in the same way.
     */
    public void getMissionDetail(String id, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            getMissionDetail(id);
        } else {
            mSubs.add(mData.getMissionDetail(id, orderId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mView.showLoading("请稍后...");
                        }
                    })
                    .subscribe(new Subscriber<MissionDetailBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.hideLoading();
                            mView.showErrTip(e.getMessage());

                            mView.onGetDetailErr("获取详情页数据失败");
                        }

                        @Override
                        public void onNext(MissionDetailBean bean) {
                            mView.hideLoading();
                            if (bean == null) {
                                mView.showErrTip("获取详情页数据失败，请重试");
                                mView.onGetDetailErr("获取详情页数据失败");
                            } else if (bean.code != 0) {
                                mView.showErrTip(bean.msg);
                                mView.onGetDetailErr("获取详情页数据失败");
                            } else {
                                mView.onGetDetailSuccess(bean);
                            }
                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending decodes and detail loads so no callback reaches the destroyed view.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
