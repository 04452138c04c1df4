/*
 * request() builds the findPage GET for one block type and page, fifteen per page, and parses
 * code, msg and the rows of data.resultList into a ShieldListBean. loadList empties the view and
 * loads page 1; loadMore asks for the page after the last one shown and advances page only on a
 * successful, non-empty page. unshield posts one block's id to the cancel endpoint and reports the
 * outcome through onActionDone or showError. All three share subs, and after detach a
 * CompositeSubscription unsubscribes anything added to it at once, so the presenter cannot be used
 * again.
 */
package com.solberel.shield;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.BaseBean;
import com.solberel.detail.ResultParser;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The user's blocks of one type, paged (GET /shield/findPage), and lifting one (POST
 * /shield/cancel).
 */
public class ShieldPresenter {
    private static final int PAGE_SIZE = 15;

    private final ShieldView view;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Number of the last page shown; loadList sets it back to 1 only on success.
     */
    private int page = 1;

    public ShieldPresenter(ShieldView view, Context context) {
        this.view = view;
    }

    private Observable<ShieldListBean> request(String type, int pageNum) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/shield/findPage")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new IBaseParser<ShieldListBean>() {
                    @Override
                    public ShieldListBean parse(String response) throws Exception {
                        JSONObject json = new JSONObject(response);
                        ShieldListBean bean = new ShieldListBean();
                        bean.code = json.optInt("code");
                        bean.msg = json.optString("msg");
                        // A reply without data or resultList leaves the list empty, which loadMore
                        // reads as the end; missing row fields become empty strings through
                        // optString.
                        JSONObject data = json.optJSONObject("data");
                        JSONArray rows = data == null ? null : data.optJSONArray("resultList");
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            // A resultList entry that is not an object throws, failing the whole
                            // parse and reaching onError instead of onNext.
                            JSONObject row = rows.getJSONObject(i);
                            ShieldListBean.ShieldItem item = new ShieldListBean.ShieldItem();
                            item.id = row.optString("id");
                            item.type = row.optString("type");
                            item.targetId = row.optString("targetId");
                            bean.list.add(item);
                        }
                        return bean;
                    }
                })
                .addQuery("type", type)
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build();
        Observable<ShieldListBean> observable = NetworkEngine.getInstance().request(request);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void loadList(String type) {
        // The list empties before the request, so it stays empty if page 1 fails.
        view.clearList();
        subs.add(request(type, 1).subscribe(new Subscriber<ShieldListBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.finishRefresh();
                view.showError("获取屏蔽列表失败");
            }

            @Override
            public void onNext(ShieldListBean bean) {
                // The parser returns a new bean or throws, so bean is never null here.
                if (bean.code != 0) {
                    view.finishRefresh();
                    view.showError(bean.msg);
                    return;
                }
                page = 1;
                view.onListLoaded(bean);
            }
        }));
    }

    public void loadMore(String type) {
        // Example: after loadList page is 1, so this asks for 2; fifteen rows make page 2, while
        // an empty page calls finishLoadMore(true) and a failure calls finishLoadMore(false), both
        // leaving page at 1, so a retry asks for 2 again.
        subs.add(request(type, page + 1).subscribe(new Subscriber<ShieldListBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.finishLoadMore(false);
                view.showError("加载失败，请重试");
            }

            @Override
            public void onNext(ShieldListBean bean) {
                if (bean.code != 0) {
                    view.finishLoadMore(false);
                    view.showError(bean.msg);
                    return;
                }
                if (bean.list.isEmpty()) {
                    view.finishLoadMore(true);
                    return;
                }
                page++;
                view.onMoreLoaded(bean);
            }
        }));
    }

    public void unshield(String id) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/shield/cancel")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new ResultParser())
                .addQuery("id", id)
                .build();
        Observable<BaseBean> observable = NetworkEngine.getInstance().request(request);
        subs.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        view.showError("操作失败，请重试");
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // The presenter does not reload the list after a block is lifted; the view
                        // decides what to show.
                        if (bean.code == 0) {
                            view.onActionDone(bean);
                        } else {
                            view.showError(bean.msg);
                        }
                    }
                }));
    }

    public void detach() {
        subs.unsubscribe();
    }
}
