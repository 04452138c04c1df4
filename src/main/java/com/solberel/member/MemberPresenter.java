/*
 * Runs the member-center requests for a MemberView: product list, user info, member info and
 * purchase. Each load takes a MemberApi observable, does its work on the io scheduler, delivers on
 * the Android main thread, shows a loading indicator on subscribe, dismisses it on a result or an
 * error, and hands the outcome to the view. All subscriptions collect in one
 * CompositeSubscription, so release can cancel them together. The product list is cached through
 * MemberManager, and findProduct reads that same cache.
 */
package com.solberel.member;

import android.content.Context;
import android.text.TextUtils;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;
import com.solberel.member.MemberListResponse.MemberProduct;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MemberPresenter extends BaseResponse2 {
    private MemberView view = null;
    private MemberApi api;
    private Context context = null;

    /**
     * Holds every request that has been started; release unsubscribes it and sets it to null.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public MemberPresenter(MemberView view, Context context) {
        this.view = view;
        this.context = context;

        api = new MemberApi();
    }

    /**
     * Linear search of the cached product list for an exact name match, returning the first match.
     * It returns null when the cache is missing, failed or empty, or when no name matches. It
     * makes no network call, so it sees only what MemberManager already holds.
     */
    public MemberProduct findProduct(String name) {
        MemberListResponse response = MemberManager.getInstance(context).getMemberInfo();
        if (response == null || response.code != 0 || response.items == null || response.items.size() == 0) {
            return null;
        }
        List<MemberProduct> items = response.items;
        for (int i = 0; i < items.size(); i++) {
            MemberProduct item = items.get(i);
            if (TextUtils.equals(item.name, name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Cache first: the stored list is emitted when it has items, otherwise null is emitted, and
     * concatMap turns that null into a network fetch.
     */
    public void loadProducts() {
        subscriptions.add(
            Observable.create(new Observable.OnSubscribe<MemberListResponse>() {
                @Override
                public void call(Subscriber<? super MemberListResponse> subscriber) {
                    // 先从本地加载
                    MemberListResponse response = MemberManager.getInstance(context).getMemberInfo();
                    // An empty stored list counts as missing, so it triggers a fresh fetch instead
                    // of showing no tabs.
                    if (response != null && response.items != null && response.items.size() != 0) {
                    } else {
                        response = null;
                    }
                    // Skips emitting when the request was released before the cache read finished.
                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                }
            })
                .concatMap(new Func1<MemberListResponse, Observable<MemberListResponse>>() {
                    @Override
                    public Observable<MemberListResponse> call(MemberListResponse response) {
                        if (response == null) {
                            // 从网络加载
                            return api.fetchMemberList();
                        } else {
                            return Observable.just(response);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits below subscribeOn, so this runs on the thread that
                        // called loadProducts, before the work moves to io.
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MemberListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch reaches the view as null, which hides the tabs and stats
                        // panels.
                        view.dismissLoading();
                        view.onProductsLoaded(null);
                    }

                    @Override
                    public void onNext(MemberListResponse response) {
                        // Every emitted list, whether it was read from the cache or fetched with
                        // any code, is written back to MemberManager before the view sees it.
                        view.dismissLoading();
                        // 缓存回本地
                        MemberManager.getInstance(context).updateMemberInfo(response);

                        view.onProductsLoaded(response);
                    }
                })
        );
    }

    /**
     * Errors and non-zero codes only produce a message. Only code 0 reaches onUserInfoLoaded,
     * which saves the profile and chains into loadMemberInfo.
     */
    public void loadUserInfo() {
        subscriptions.add(
                api.fetchUserInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoading("请稍后...");
                            }
                        })
                        .subscribe(new Subscriber<UserInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                view.dismissLoading();
                                // The exception's own message is shown as it is.
                                view.showMessage(e.getMessage());
                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                view.dismissLoading();
                                if (userInfo == null) {
                                    view.showMessage("获取用户信息失败");
                                    return;
                                }
                                if (userInfo.code != 0) {
                                    view.showMessage(userInfo.message);
                                } else {
                                    // 获取成功, 保存用户信息
                                    view.onUserInfoLoaded(userInfo);
                                }
                            }
                        })
        );
    }

    /**
     * Errors are passed on as null so the view can fall back to loading products; any other
     * result, including one with a non-zero code, reaches the view unchanged.
     */
    public void loadMemberInfo() {
        subscriptions.add(
                api.fetchMemberInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoading("请稍后...");
                            }
                        })
                        .subscribe(new Subscriber<MemberInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                view.dismissLoading();
                                view.onMemberInfoLoaded(null);
                            }

                            @Override
                            public void onNext(MemberInfo memberInfo) {
                                view.dismissLoading();
                                view.onMemberInfoLoaded(memberInfo);
                            }
                        })
        );
    }

    /**
     * Sends productId as the purchase parameter. An error reaches onBuyResult as null, which shows
     * a retry message.
     */
    public void buyMember(String productId) {
        subscriptions.add(
            api.buyMember(productId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            view.showLoading("请稍后...");
                        }
                    })
                    .subscribe(new Subscriber<BuyResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            view.onBuyResult(null);
                        }

                        @Override
                        public void onNext(BuyResponse response) {
                            view.dismissLoading();
                            view.onBuyResult(response);
                        }
                    })
        );
    }

    /**
     * Unsubscribes every pending request so no callback reaches the view after it is gone. Because
     * the field is cleared, a second call fails the guard and does nothing.
     */
    public void release() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
