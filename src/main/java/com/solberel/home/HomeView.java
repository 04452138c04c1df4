/*
 * Callbacks that HomePresenter calls on the main thread to show announcements, banners, the task
 * list, load-more state and errors; showNotices gets the styled strings together with the items
 * they were built from.
 */
package com.solberel.home;

import android.text.SpannableString;

import com.solberel.common.LoadingView;
import com.solberel.tasks.TaskListResponse;

import java.util.List;

public interface HomeView extends LoadingView {
    void showNotices(List<SpannableString> notices, List<HeadlineResponse.HeadlineItem> items);
    void showNoticeError(String msg);
    void showToast(String msg);
    void finishLoading(boolean isOk);
    void showBannerLoading();
    void showBannerError(String msg);
    void showBanner(GameListResponse banner);
    void showTaskList(TaskListResponse response);
    void appendTaskList(TaskListResponse response);
    void setLoadMoreNoMore();
    void showLoadingMore();
}
