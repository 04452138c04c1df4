/*
 * Drives the lobby screen's three feeds (paged tasks, task categories and notices) by subscribing
 * to LobbyRepository observables on the I/O scheduler and handing the results to the LobbyView on
 * the main thread. Each request's subscription goes into one CompositeSubscription, so onDestroy
 * can cancel them all at once. Task paging shares pageIndex: refreshTaskList resets it to 1 and
 * fetches the first page, while loadMore asks for the next page and advances the counter only when
 * that page has items. Notices are turned into styled strings here before the view sees them.
 */
package com.solberel.lobby;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.solberel.common.BasePresenter;
import com.solberel.common.category.CategoryListResponse;
import com.solberel.tasks.TaskListResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskPresenter extends BasePresenter {
    private LobbyView view;
    private LobbyRepository repository;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Number of the last task page shown; the page size is fixed at 10 in both fetch calls.
     */
    private int pageIndex = 1;

    public TaskPresenter(LobbyView view, Context context) {
        this.view = view;
        this.repository = new LobbyRepository(context);
    }

    /**
     * Requests page pageIndex + 1 without changing pageIndex first, so a failed or empty fetch
     * leaves the counter where it was and the same page is asked for next time. For example, after
     * a refresh (page 1) it fetches page 2 and only then moves the counter to 2.
     */
    public void loadMore(String category, String keyword) {
        subscriptions.add(repository.fetchTasks(category, keyword, this.pageIndex + 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.finishLoading(false);
                        view.showMessage("获取任务列表失败");
                    }

                    @Override
                    public void onNext(TaskListResponse response) {
                        // A null response or a nonzero code is a failure. finishLoading gets true
                        // only for a successful but empty page, and false on every other path.
                        if (response != null && response.code == 0) {
                            if (response.items != null && response.items.size() != 0) {
                                pageIndex++;
                                view.finishLoading(false);
                                view.appendTaskList(response);
                            } else {
                                view.finishLoading(true);
                                view.showToast("没有更多数据了哦~");
                            }
                        } else {
                            view.finishLoading(false);
                            view.showToast("糟糕，数据跑丢了，请重试~");
                        }
                    }
                }));
    }

    public void loadTaskTypes() {
        subscriptions.add(repository.fetchSwitchLines()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoryListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideSwitchLine("获取任务类型列表失败");
                    }

                    @Override
                    public void onNext(CategoryListResponse response) {
                        // Any error, null reply or nonzero code hides the category switch line
                        // with a message; only code 0 shows it.
                        if (response == null) {
                            view.hideSwitchLine("获取任务类型列表失败");
                        } else if (!(response.code == 0)) {
                            view.hideSwitchLine(response.msg);
                        } else {
                            view.showSwitchLines(response);
                        }
                    }
                }));
    }

    public void loadNotices() {
        subscriptions.add(repository.fetchNotices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NoticeList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNoticeError("无法获取首页公告");
                    }

                    @Override
                    public void onNext(NoticeList response) {
                        // A null reply, a nonzero code and empty items each end in
                        // showNoticeError, so the view gets either a message or a non-empty list.
                        if (response == null) {
                            view.showNoticeError("无法获取首页公告");
                        } else if (!(response.code == 0)) {
                            view.showNoticeError(response.msg);
                        } else {
                            if (response.items == null || response.items.size() == 0) {
                                view.showNoticeError("暂无首页公告");
                            } else {
                                List<SpannableString> items = new ArrayList<>();
                                for (int index = 0; index < response.items.size(); index++) {
                                    NoticeList.NoticeItem item = response.items.get(index);
                                    if (item != null) {
                                        // Shortens the text in place, which changes the items held
                                        // by the response. A nickname longer than 8 chars keeps
                                        // its first 8 plus an ellipsis, and titles are cut at 12
                                        // the same way.
                                        if (item.nickName.length() > 8) {
                                            item.nickName = item.nickName.substring(0, 8) + "...";
                                        }
                                        if (item.taskTitle.length() > 12) {
                                            item.taskTitle = item.taskTitle.substring(0, 12) + "...";
                                        }
                                        StringBuilder builder = new StringBuilder("");
                                        builder.append(item.nickName).append(" 完成【").append(item.taskTitle).append("】稳赚 ")
                                                .append(item.income).append("元！");
                                        int color = Color.parseColor("#F44848");
                                        // highlight the income together with the trailing two-character suffix
                                        int colorStart = builder.toString().length() - ("" + item.income).length() - 2;
                                        // StringBuilder.append(double) and "" + double both use
                                        // Double.toString, so the length subtracted matches the
                                        // appended text. For example, income 12.5 in a 30-char
                                        // line gives "12.5" (4 chars), so the start is 30 - 4 - 2
                                        // = 24 and the end is 30.
                                        int colorEnd = builder.toString().length();
                                        SpannableString spannableString = new SpannableString(builder.toString());
                                        spannableString.setSpan(new ForegroundColorSpan(color), colorStart, colorEnd,
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        items.add(spannableString);
                                    }
                                }
                                view.showNoticeList(items);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request so no callback reaches the view afterwards. The field is
        // then null, so none of the load methods may be called after this.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    public void refreshTaskList(String category, String keyword) {
        // Resets paging before the request is made, so a later loadMore asks for page 2 even if
        // this refresh fails.
        this.pageIndex = 1;
        subscriptions.add(repository.fetchTasks(category, keyword, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.finishRefresh();
                    }
                })
                .subscribe(new Subscriber<TaskListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage("获取任务列表失败");
                    }

                    @Override
                    public void onNext(TaskListResponse response) {
                        if (response == null) {
                            view.showMessage("获取任务列表失败");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.showTaskList(response);
                        }
                    }
                }));
    }
}
