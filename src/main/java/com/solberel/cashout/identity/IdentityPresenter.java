/*
 * Drives the identity screen through IdentityView: attach fetches the user's current info, and
 * verify sends the entered ID number and name. Both requests subscribe on the io scheduler and
 * report on the main thread. Each subscription goes into one composite, so detach cancels whatever
 * is still running.
 */
package com.solberel.cashout.identity;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the user's info when attached and saves the ID number and real name the user enters
 * (PUT /user/modify with idCardNum and idCardName; the server checks the number).
 */
public class IdentityPresenter {

    private final IdentityView view;
    private final CompositeSubscription subs = new CompositeSubscription();

    public IdentityPresenter(IdentityView view) {
        this.view = view;
    }

    public void attach() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        // The element type comes from the UserInfoParser set on the request.
        Observable<UserInfoBean> observable = NetworkEngine.getInstance().request(request);
        subs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(UserInfoBean userInfo) {
                        // Only a successful answer reaches the view; a failed request or a nonzero
                        // code leaves the screen without the info and without any notice.
                        if (userInfo != null && userInfo.code == 0) {
                            view.onUserInfoLoaded(userInfo);
                        }
                    }
                }));
    }

    public void verify(String idNum, String realName) {
        // Both fields travel as query parameters of the PUT rather than in a body.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/user/modify")
                .setMethod(NetworkRequest.Method.PUT)
                .setParser(new IdentityResultParser())
                .addQuery("idCardNum", idNum)
                .addQuery("idCardName", realName)
                .build();
        Observable<IdentityResult> observable = NetworkEngine.getInstance().request(request);
        subs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IdentityResult>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // A failed request reaches the view as null; a rejection from the server
                        // arrives through onNext instead, with its own code and msg.
                        view.onIdentityResult(null);
                    }

                    @Override
                    public void onNext(IdentityResult result) {
                        view.onIdentityResult(result);
                    }
                }));
    }

    public void detach() {
        // Once the composite is unsubscribed it also cancels any subscription added later, so the
        // presenter cannot be reused after detach.
        subs.unsubscribe();
    }
}
