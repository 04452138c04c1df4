/*
 * Pages through the chat with one peer and uploads pictures for the chat screen. history builds
 * one GET for a given page and parses its resultList into ChatMessage objects. loadRecentMessages
 * fetches page 1 and resets the page counter, and loadHistory asks for the page after the last one
 * that loaded. All work goes into one composite subscription, which release cancels.
 */
package com.solberel.chat;

import android.content.Context;
import android.net.Uri;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.upload.PublishImageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The chat's history with a peer (GET /chat/history, newest first, 20 a page): the latest page
 * when the screen opens, older pages on pull; and pictures uploaded to send.
 */
public class ChatPresenter {
    private static final int PAGE_SIZE = 20;

    private final ChatView view;
    private final Context context;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * The highest page loaded so far; it moves forward only when an older page comes back
     * non-empty.
     */
    private int page = 1;

    public ChatPresenter(ChatView view, Context context) {
        this.view = view;
        this.context = context;
    }

    private Observable<ChatMessageBean> history(String toUserId, int pageNum) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/chat/history")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new IBaseParser<ChatMessageBean>() {
                    @Override
                    public ChatMessageBean parse(String response) throws Exception {
                        JSONObject json = new JSONObject(response);
                        ChatMessageBean bean = new ChatMessageBean();
                        bean.code = json.optInt("code");
                        bean.msg = json.optString("msg");
                        JSONObject data = json.optJSONObject("data");
                        // A missing data object or resultList gives an empty message list rather
                        // than an error.
                        JSONArray rows = data == null ? null : data.optJSONArray("resultList");
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            ChatMessage message = new ChatMessage();
                            message.type = row.optString("type");
                            message.fromUserId = row.optString("fromUserId");
                            // The JSON key "message" fills content.
                            message.content = row.optString("message");
                            bean.messages.add(message);
                        }
                        return bean;
                    }
                })
                .addQuery("toUserId", toUserId)
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build();
        Observable<ChatMessageBean> observable = NetworkEngine.getInstance().request(request);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void loadRecentMessages(String toUserId) {
        subs.add(history(toUserId, 1).subscribe(bean -> {
            // The counter is reset even when the code is nonzero; in that case the view gets null
            // in place of the page.
            page = 1;
            view.onHistoryLoaded(bean.code == 0 ? bean : null);
        }, e -> view.onError("获取聊天记录失败")));
    }

    public void loadHistory(String toUserId) {
        // With page at 1 this requests page 2. A page with any messages moves the counter to 2,
        // while an empty page or a nonzero code leaves it at 1, so the next pull asks for page 2
        // again.
        subs.add(history(toUserId, page + 1).subscribe(bean -> {
            // Ends the pull indicator on every answer, successful or not.
            view.finishRefresh();
            if (bean.code == 0 && !bean.messages.isEmpty()) {
                page++;
                view.appendMessages(bean);
            }
        }, e -> {
            view.finishRefresh();
            view.onError("获取聊天记录失败");
        }));
    }

    public void uploadImage(Uri uri, int requestCode) {
        // The view gets the uploaded item, or null if the upload failed.
        subs.add(PublishImageHelper.uploadPublishImage(context, uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onImageUploaded, e -> view.onImageUploaded(null)));
    }

    public void release() {
        // Also cancels any subscription added to this composite later.
        subs.unsubscribe();
    }
}
