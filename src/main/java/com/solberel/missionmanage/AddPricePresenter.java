/*
 * Feeds the price-raise sheet from three independent requests. Each runs on the io scheduler,
 * returns its result on the main thread, and keeps its subscription in one composite that destroy
 * cancels. The remaining-orders request parses its own reply into AddPriceRemainBean. The balance
 * request first fetches and saves the user's record, then chains on to the fund request. The raise
 * posts the task id and the new unit price. Code 0 goes to the matching view callback, other codes
 * show the server's msg, and transport errors show a fixed toast.
 */
package com.solberel.missionmanage;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.BaseBean;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.user.UserFundInfo;
import com.solberel.detail.ResultParser;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Raising a task's unit price: the orders it applies to (POST /task/addPrice/remain), the publish
 * balance (the fund request) and the raise itself (POST /task/addPrice), paid from that balance.
 */
public class AddPricePresenter {

    private final AddPriceView view;
    private final CompositeSubscription subs = new CompositeSubscription();

    public AddPricePresenter(AddPriceView view) {
        this.view = view;
    }

    /**
     * One path for all three requests, so destroy reaches every subscription and each view
     * callback runs on the main thread.
     */
    private <T> void load(Observable<T> observable, final Subscriber<T> subscriber) {
        subs.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void loadRemain(String taskId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.example/api/v1/task/addPrice/remain")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new IBaseParser<AddPriceRemainBean>() {
                    @Override
                    public AddPriceRemainBean parse(String response) throws Exception {
                        // Missing keys read as defaults: code 0, msg empty, counts 0. So a reply
                        // without a code key is passed on as success. A body that is not a JSON
                        // object throws, which ends in the network toast.
                        JSONObject json = new JSONObject(response);
                        AddPriceRemainBean bean = new AddPriceRemainBean();
                        bean.code = json.optInt("code");
                        bean.msg = json.optString("msg");
                        JSONObject data = json.optJSONObject("data");
                        // Without a data object both counts stay 0, and the sheet is handed 0
                        // under way and 0 open.
                        if (data != null) {
                            bean.inProgressCount = data.optInt("inProgressCount");
                            bean.remainCount = data.optInt("remainCount");
                        }
                        return bean;
                    }
                })
                .addQuery("taskId", taskId)
                .build();
        load(NetworkEngine.getInstance().<AddPriceRemainBean>request(request), new Result<AddPriceRemainBean>() {
            @Override
            public void onNext(AddPriceRemainBean bean) {
                if (bean.code == 0) {
                    view.onRemainLoaded(bean);
                } else {
                    view.showToast(bean.msg);
                }
            }
        });
    }

    public void loadBalance() {
        // The user's record is stored first: it holds the service charge that the preview adds.
        load(new MissionApi().getUserInfo().flatMap(new Func1<UserInfo, Observable<UserFundInfo>>() {
            @Override
            public Observable<UserFundInfo> call(UserInfo info) {
                // A failed user reply is not saved, but the fund request still runs; only the fund
                // reply decides what the view sees.
                if (info != null && info.code == 0) {
                    // The view is cast to Context, so the AddPriceView passed to the constructor
                    // must also be a Context, such as the activity, or this throws
                    // ClassCastException.
                    UserPrefs.getInstance((Context) view).saveUserInfo(info);
                }
                return new SetTopDataManager().getFundInfo();
            }
        }), new Result<UserFundInfo>() {
            @Override
            public void onNext(UserFundInfo fundInfo) {
                // A fund reply with a non-zero code is dropped without a toast.
                if (fundInfo != null && fundInfo.code == 0) {
                    view.onBalanceLoaded(fundInfo);
                }
            }
        });
    }

    public void addPrice(String taskId, String price) {
        // The price is sent as the string given, with no range or format check here, so a bad
        // value is reported only through the server's msg.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.example/api/v1/task/addPrice")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new ResultParser())
                .addQuery("taskId", taskId)
                .addQuery("taskPerPrice", price)
                .build();
        load(NetworkEngine.getInstance().<BaseBean>request(request), new Result<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.code == 0) {
                    view.onAddPriceSuccess(bean);
                } else {
                    view.showToast(bean.msg);
                }
            }
        });
    }

    public void destroy() {
        subs.unsubscribe();
    }

    /**
     * Shared base for the three requests: an error in either chained step of loadBalance also ends
     * here as the same toast.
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
