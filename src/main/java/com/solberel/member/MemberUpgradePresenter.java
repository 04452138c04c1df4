/*
 * Runs the upgrade screen's requests on the io scheduler and delivers their results on the main
 * thread. Every subscription goes into one composite, which destroy cancels. Products and the
 * user's membership load independently, but the membership is held back until the products arrive,
 * so the view gets the product list first. The products are kept so a level can be looked up by
 * name. A purchase hands the view either the success reply or the server's message.
 */
package com.solberel.member;

import android.content.Context;
import android.text.TextUtils;

import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserMemberInfo;
import com.solberel.missionmanage.SetTopDataManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the membership products, the user's membership and publish balance for the upgrade
 * screen, and buys the chosen level (the server charges only the difference to the current one).
 */
public class MemberUpgradePresenter {

    private final MemberUpgradeView view;
    private final MemberCenterDataManager data = new MemberCenterDataManager();
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Null until the first product reply. loadUserMemberInfo and getProductByLevel read it to know
     * whether the products are there.
     */
    private MemberProductListBean productList = null;
    /** Membership that arrived before the products it is priced against; handed on after them. */
    private UserMemberInfo pendingInfo = null;

    public MemberUpgradePresenter(Context context, MemberUpgradeView view) {
        this.view = view;
    }

    /**
     * Every request passes through here so destroy can cancel them all. Callbacks run on the main
     * thread, so productList and pendingInfo are only touched from that one thread.
     */
    private <T> void load(Observable<T> observable, Subscriber<T> subscriber) {
        subs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void loadMemberProductList() {
        load(data.getMemberProductList(), new Result<MemberProductListBean>() {
            @Override
            public void onNext(MemberProductListBean list) {
                // Stored before the view is told, so a membership reply that comes later goes
                // straight through.
                productList = list;
                view.onMemberProductList(list);
                // Example: the membership answers first and is parked in pendingInfo. When the
                // products arrive, it is delivered right after them and cleared, so it is not sent
                // twice.
                if (pendingInfo != null) {
                    view.onUserMemberInfo(pendingInfo);
                    pendingInfo = null;
                }
            }
        });
    }

    public void loadUserMemberInfo() {
        load(data.getUserMemberInfo(), new Result<UserMemberInfo>() {
            @Override
            public void onNext(UserMemberInfo info) {
                // Only the latest early reply is kept; a second one before the products replaces
                // the first.
                if (productList == null) {
                    pendingInfo = info;
                    return;
                }
                view.onUserMemberInfo(info);
            }
        });
    }

    public void loadBalance() {
        load(new SetTopDataManager().getFundInfo(), new Result<UserFundInfo>() {
            @Override
            public void onNext(UserFundInfo fundInfo) {
                // A fund reply with a non-zero code is dropped without a message; only transport
                // errors reach the toast in Result.
                if (fundInfo != null && fundInfo.code == 0) {
                    view.onBalanceLoaded(fundInfo);
                }
            }
        });
    }

    /**
     * The product of the given level name, or null before the products are loaded.
     */
    public MemberProductListBean.MemberProduct getProductByLevel(String level) {
        if (productList == null) {
            return null;
        }
        // Matches memName with TextUtils.equals, which treats two nulls as equal. If names repeat,
        // the first match wins.
        for (MemberProductListBean.MemberProduct product : productList.products) {
            if (TextUtils.equals(product.memName, level)) {
                return product;
            }
        }
        return null;
    }

    public void upgrade(String productId) {
        load(data.memberProductPay(productId), new Result<MemberProductBuyResult>() {
            @Override
            public void onNext(MemberProductBuyResult result) {
                // A null reply shows nothing; a non-zero code shows the server's msg.
                if (result != null && result.code == 0) {
                    view.onUpgradeSuccess(result);
                } else if (result != null) {
                    view.showToast(result.msg);
                }
            }
        });
    }

    public void destroy() {
        subs.unsubscribe();
    }

    /**
     * Shared base for the four requests: any error shows the same network toast, and completion
     * needs no action.
     */
    private abstract class Result<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {}

        @Override
        public void onError(Throwable e) {
            view.showToast("网络异常，请稍后重试");
        }
    }
}
