/*
 * Keeps one process-wide copy of the latest member product list. fetchMemberInfo posts to the
 * members list endpoint, runs the request on the io scheduler and stores the result on the main
 * thread, replacing memberInfo on success and clearing it on error. updateMemberInfo lets a caller
 * hand in a response it already holds. getMemberInfo returns whatever was stored last, which is
 * null until a fetch succeeds or an update is accepted.
 */
package com.solberel.member;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MemberManager {
    private static MemberManager instance = null;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MemberListResponse memberInfo = null;

    private MemberManager(Context context) {
        context = context.getApplicationContext();
    }

    /**
     * The first call creates the instance; later calls return that same instance and ignore the
     * context passed in.
     */
    public static MemberManager getInstance(Context context) {
        if (instance == null) {
            instance = new MemberManager(context);
        }

        return instance;
    }

    public MemberListResponse getMemberInfo() {
        return memberInfo;
    }

    public void fetchMemberInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/members/list");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new MemberListParser());
        NetworkRequest request = builder.build();

        Observable<MemberListResponse> ob = NetworkManager.getInstance().execute(request);
        subscriptions.add(
                ob.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MemberListResponse>(){
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                memberInfo = null;
                            }

                            @Override
                            public void onNext(MemberListResponse memberListResponse) {
                                // Any reply is stored here, including one with a nonzero code or
                                // no items, unlike updateMemberInfo, which filters these out.
                                memberInfo = memberListResponse;
                            }
                        })
        );
    }

    public void updateMemberInfo(MemberListResponse response) {
        // Only a successful reply with at least one item replaces the stored list; a null, failed
        // or empty response leaves the previous value in place.
        if (response != null && response.code == 0) {
            if (response.items != null && response.items.size() != 0) {
                memberInfo = response;
            }
        }
    }
}
