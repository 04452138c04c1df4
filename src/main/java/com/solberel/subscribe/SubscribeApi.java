/*
 * Builds every request of the subscription screens and returns it as an Observable that works on
 * the io scheduler and delivers on the main thread. The followed-shopper list has its own parser,
 * which reads data.resultList into ShopperItem rows. The task lists use MissionListParser. follow
 * and blockTask share resultParser, which keeps only the code and the message. The class holds no
 * state, so each presenter can create its own instance.
 */
package com.solberel.subscribe;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.ResultBean;
import com.solberel.list.MissionListBean;
import com.solberel.list.MissionListParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests of the subscription screens: the shoppers followed (GET /shop/following), their latest
 * done tasks (POST /shop/latest/done, leaving out the ones already shown) and published tasks
 * (POST /shop/latest/published), following (POST /shop/follow) and blocking a task (POST
 * /shield/add).
 */
public class SubscribeApi {
    private static final String BASE = "https://api.taskapp.example/api/v1";
    /**
     * Package-visible so code in this package can match the page size sent to the server.
     */
    static final int PAGE_SIZE = 10;

    /**
     * T is inferred from the caller's return type and must match the parser's output.
     */
    private static <T> Observable<T> send(NetworkRequest request) {
        Observable<T> observable = NetworkEngine.getInstance().request(request);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SubscribeBean> following(int pageNum) {
        return send(new NetworkRequest.Builder()
                .setUrl(BASE + "/shop/following")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new IBaseParser<SubscribeBean>() {
                    @Override
                    public SubscribeBean parse(String response) throws Exception {
                        JSONObject json = new JSONObject(response);
                        SubscribeBean bean = new SubscribeBean();
                        bean.code = json.optInt("code");
                        // The same text goes into message, which the presenters read, and into
                        // msg, inherited from BaseBean.
                        bean.message = bean.msg = json.optString("msg");
                        JSONObject data = json.optJSONObject("data");
                        // rows is null when data or resultList is missing. The loop then does
                        // nothing, and the page comes back with an empty list rather than null.
                        JSONArray rows = data == null ? null : data.optJSONArray("resultList");
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            // A row that is not an object throws here, which fails the whole page.
                            JSONObject row = rows.getJSONObject(i);
                            ShopperItem item = new ShopperItem();
                            // A missing or non-numeric shopperId becomes 0.
                            item.shopperId = row.optInt("shopperId");
                            item.avatarUrl = row.optString("avatar");
                            item.nickname = row.optString("nickName");
                            item.memName = row.optString("memName");
                            bean.list.add(item);
                        }
                        return bean;
                    }
                })
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build());
    }

    /**
     * No page number is sent; the ids already shown are left out instead. Example: ["12","34"] is
     * sent as "12,34".
     */
    public Observable<MissionListBean> latestDone(List<String> shownIds) {
        return send(new NetworkRequest.Builder()
                .setUrl(BASE + "/shop/latest/done")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionListParser())
                .addQuery("excludeIds", android.text.TextUtils.join(",", shownIds))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build());
    }

    public Observable<MissionListBean> latestPublished(int pageNum) {
        return send(new NetworkRequest.Builder()
                .setUrl(BASE + "/shop/latest/published")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionListParser())
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build());
    }

    /**
     * A new parser is built for each request. state is derived from code: code 0 gives state 1,
     * any other code gives 0.
     */
    private static IBaseParser<ResultBean> resultParser() {
        return new IBaseParser<ResultBean>() {
            @Override
            public ResultBean parse(String response) throws Exception {
                JSONObject json = new JSONObject(response);
                ResultBean bean = new ResultBean();
                bean.code = json.optInt("code");
                bean.message = bean.msg = json.optString("msg");
                bean.state = bean.code == 0 ? 1 : 0;
                return bean;
            }
        };
    }

    /**
     * opStatus 1 follows the shopper and 0 unfollows.
     */
    public Observable<ResultBean> follow(String shopperId, int opStatus) {
        return send(new NetworkRequest.Builder()
                .setUrl(BASE + "/shop/follow")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(resultParser())
                .addQuery("shopperId", shopperId)
                .addQuery("opStatus", String.valueOf(opStatus))
                .build());
    }

    /**
     * The task name is sent as targetId, with type fixed to "1".
     */
    public Observable<ResultBean> blockTask(String taskName) {
        return send(new NetworkRequest.Builder()
                .setUrl(BASE + "/shield/add")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(resultParser())
                .addQuery("type", "1")
                .addQuery("targetId", taskName)
                .build());
    }
}
