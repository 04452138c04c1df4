/*
 * Drives the home screen. It requests task-lobby pages, announcements and banners from a HomeApi,
 * runs each request on the RxJava io scheduler and delivers the results on the Android main thread
 * to the HomeView given at construction. Every subscription goes into one CompositeSubscription,
 * which onDestroy unsubscribes so no callback reaches the view afterwards. refresh and loadMore
 * share pageNum: refresh resets it to 1 and loads page 1, and loadMore asks for the page after it,
 * so refresh is expected to run before loadMore. Each page holds 10 items.
 */
package com.solberel.home;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.solberel.common.BasePresenter;
import com.solberel.tasks.TaskListResponse;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter {
    /**
     * Holds every request started here so onDestroy can cancel them all in one call; onDestroy
     * then sets it to null.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private HomeView view = null;
    /**
     * Last page loaded successfully. refresh sets it to 1, and loadMore raises it by one only when
     * a non-empty page arrives, so a failed or empty page is asked for again on the next loadMore.
     */
    private int pageNum = 1;
    private HomeApi model = null;

    public HomePresenter(HomeView view) {
        this.view = view;
        model = new HomeApi();
    }

    public void loadMore(String taskType) {
        // Requests page pageNum + 1, for example page 2 right after a refresh.
        subscription.add(model.fetchTaskLobby(taskType, pageNum + 1, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskListResponse>() {
                    @Override
                    public void onNext(TaskListResponse resp) {
                        if (null != resp && resp.code == 0) {
                            if (null != resp.items && resp.items.size() != 0) {
                                // Worked example after a refresh: pageNum 1 requests page 2, a
                                // non-empty reply makes pageNum 2 and shows more loading; the next
                                // call requests page 3, pageNum reaches 3 and the view is told
                                // there is no more, so at most three pages are shown.
                                pageNum++;
                                if (pageNum >= 3) {
                                    view.setLoadMoreNoMore();
                                } else {
                                    view.showLoadingMore();
                                }
                                view.appendTaskList(resp);
                            } else {
                                // Success with no items reports true; a null response or a
                                // non-zero code reports false below.
                                view.finishLoading(true);
                            }
                        } else {
                            view.finishLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                        view.finishLoading(false);
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }

    public void loadNotices() {
        subscription.add(model.fetchAnnouncements().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HeadlineResponse>() {
                    @Override
                    public void onNext(HeadlineResponse resp) {
                        if (null == resp) {
                            view.showNoticeError("无法获取首页公告");
                        } else if (resp.code != 0) {
                            view.showNoticeError(resp.message);
                        } else {
                            List<HeadlineResponse.HeadlineItem> notices = resp.items;
                            if (null == notices || notices.size() == 0) {
                                view.showNoticeError("暂无首页公告");
                            } else {
                                List<SpannableString> ssList = new ArrayList<>();
                                for (int i = 0; i < notices.size(); i++) {
                                    HeadlineResponse.HeadlineItem hli = notices.get(i);
                                    if (null != hli) {
                                        // A headline longer than 24 chars keeps its first 24 and
                                        // gets "..." appended; the item itself is changed, so the
                                        // items list passed to showNotices carries the shortened
                                        // text.
                                        if (hli.headline.length() > 24) {
                                            hli.headline = hli.headline.substring(0, 24) + "...";
                                        }
                                        StringBuilder sb = new StringBuilder("");
                                        sb.append(hli.headline).append(" ").append(hli.jumpText);
                                        if (hli.type == 1) {
                                            sb.append(" >");
                                        }
                                        int start, end;
                                        if (hli.type == 1) {
                                            // The red span covers everything after the headline.
                                            // For type 1 the tail is a space, jumpText, a space
                                            // and '>', which is jumpText's length plus 3, the same
                                            // as jumpText + two spaces + '>'. For example headline
                                            // "Hi" and jumpText "Go" give "Hi Go >" of length 7,
                                            // so start is 7 - 5 = 2 and " Go >" is coloured.
                                            start = sb.toString().length() - (hli.jumpText + "  >").length();
                                        } else {
                                            // Other types have only a space and jumpText after the
                                            // headline, so the span starts at that space.
                                            start = sb.toString().length() - (hli.jumpText + " ").length();
                                        }
                                        end = sb.toString().length();
                                        SpannableString ss = new SpannableString(sb.toString());
                                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F44848")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssList.add(ss);
                                    }
                                }
                                view.showNotices(ssList, notices);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNoticeError("无法获取首页公告");
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    public void loadBanner() {
        subscription.add(model.fetchBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showBannerLoading();
                    }
                }).subscribe(new Subscriber<GameListResponse>() {
                    @Override
                    public void onNext(GameListResponse resp) {
                        // A null response and onError both show the same fixed message; a non-zero
                        // code shows the server's own message.
                        if (null == resp) {
                            view.showBannerError("无法获取首页banner");
                        } else if (resp.code != 0) {
                            view.showBannerError(resp.message);
                        } else {
                            view.showBanner(resp);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showBannerError("无法获取首页banner");
                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run more than once without failing.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void refresh(String taskType) {
        view.showLoadingMore();
        // Paging is reset before the request so that a later loadMore asks for page 2.
        pageNum = 1;
        subscription.add(
                model.fetchTaskLobby(taskType, pageNum, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskListResponse>() {
                    @Override
                    public void onNext(TaskListResponse taskListResponse) {
                        // Unlike loadMore, the response is passed on without checking its code or
                        // items; onError passes null instead.
                        view.showTaskList(taskListResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                        view.showTaskList(null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );
    }
}
