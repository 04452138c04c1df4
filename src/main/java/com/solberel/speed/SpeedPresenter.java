/*
 * Pages the fast-review mission list. loadData fetches page 1 and loadMore fetches the page after
 * the last one that arrived. page moves only when a non-empty page arrives, so a failed or empty
 * load-more asks for the same page the next time. Requests run on the io scheduler and report on
 * the main thread, and detach cancels all of them.
 */
package com.solberel.speed;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.list.MissionListBean;
import com.solberel.list.MissionListParser;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the fast-review missions (POST /task/speed), ten a page.
 */
public class SpeedPresenter {
    private static final int PAGE_SIZE = 10;

    private final SpeedView view;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * The last page the view holds; it is 1 after any refresh reply.
     */
    private int page = 1;

    public SpeedPresenter(SpeedView view, Context context) {
        this.view = view;
    }

    private Observable<MissionListBean> request(int pageNum) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/speed")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionListParser())
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build();
        Observable<MissionListBean> observable = NetworkEngine.getInstance().request(request);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void loadData() {
        subs.add(request(1).subscribe(new Subscriber<MissionListBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.finishRefresh();
                // On failure the view receives null as the list, so onMissionListLoaded must
                // handle a null bean.
                view.onMissionListLoaded(null);
            }

            @Override
            public void onNext(MissionListBean bean) {
                // Any reply resets paging, whatever its code; the view decides how to show an
                // error code.
                page = 1;
                view.onMissionListLoaded(bean);
            }
        }));
    }

    public void loadMore() {
        // Example: after a refresh page is 1, so this asks for 2; on success page becomes 2 and
        // the next call asks for 3.
        subs.add(request(page + 1).subscribe(new Subscriber<MissionListBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.finishLoadMore();
                view.showToast("加载失败，请重试");
            }

            @Override
            public void onNext(MissionListBean bean) {
                // An error code or an empty page ends paging, and page is left unchanged.
                if (bean == null || bean.code != 0 || bean.missions.isEmpty()) {
                    view.onLoadDone(true);
                    return;
                }
                page++;
                view.onMissionsAppended(bean);
            }
        }));
    }

    public void detach() {
        subs.unsubscribe();
    }
}
