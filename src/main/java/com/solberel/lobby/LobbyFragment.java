/*
 * Task lobby screen with a row of five tabs keyed by the type numbers 6, 2, 3, 4 and 8, a
 * horizontal bar of selectable lines, a scrolling notice bar and a pull-to-refresh task list. It
 * acts as the LobbyView of a TaskPresenter. On every reload or load-more it passes the presenter
 * the joined names of the selected lines and the tab type as a string, and the presenter answers
 * through showTaskList, appendTaskList, finishLoading and the notice and line callbacks. The tab
 * type lives in a static field, so it persists across instances and newInstance(type) picks the
 * starting tab. Publishing a task or opening one requires a login; otherwise the login screen
 * starts with request code 11.
 */
package com.solberel.lobby;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberel.R;
import com.solberel.common.LoadingFragment;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.common.category.Category;
import com.solberel.common.category.CategoryAdapter;
import com.solberel.common.category.CategoryListResponse;
import com.solberel.common.member.UserPrefs;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.home.ResultCallback;
import com.solberel.login.LoginActivity;
import com.solberel.publish.PublishActivity;
import com.solberel.tasks.TaskItem;
import com.solberel.tasks.TaskListAdapter;
import com.solberel.tasks.TaskListResponse;
import com.solberel.views.switchline.SwitchLineView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class LobbyFragment extends LoadingFragment implements ResultCallback, LobbyView {
    /**
     * Static, so the last chosen tab survives recreation of the fragment and is shared by every
     * instance. It defaults to 6 and is applied by selectTab in onCreateView.
     */
    private static int selectedType = 6;
    private SwitchLineView switchLine = null;
    private LinearLayout noticeLayout = null;
    private MarqueeView marqueeView = null;
    private CategoryAdapter lineAdapter = null;
    private SmartRefreshLayout refreshLayout = null;
    private TaskPresenter presenter = null;
    private RelativeLayout tabLayout6 = null;
    private RelativeLayout tabLayout2 = null;
    private RelativeLayout tabLayout3 = null;
    private RelativeLayout tabLayout4 = null;
    private RelativeLayout tabLayout8 = null;
    private TextView tabTitle6 = null;
    private TextView tabTitle2 = null;
    private TextView tabTitle3 = null;
    private TextView tabTitle4 = null;
    private TextView tabTitle8 = null;
    private View tabIndicator6 = null;
    private View tabIndicator2 = null;
    private View tabIndicator3 = null;
    private View tabIndicator4 = null;
    private View tabIndicator8 = null;
    private ListView taskList = null;
    private TaskListAdapter taskAdapter = null;
    private TextView publishButton = null;
    /**
     * Last line chosen in the line bar, compared by id so that a second tap on the same line
     * deselects it; null when no line is chosen.
     */
    private Category selectedLine = null;

    /**
     * Joins the names of every selected category with no separator; with nothing selected the
     * result is the empty string. lineAdapter must already be created, which onCreateView does
     * before the first selectTab.
     */
    private String selectedLineTypes() {
        StringBuilder sb = new StringBuilder("");
        List<Category> categories = lineAdapter.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (category.selected) {
                sb.append(category.name);
            }
        }
        return sb.toString();
    }

    public static LobbyFragment newInstance() {
        return new LobbyFragment();
    }

    /**
     * Writes the static selectedType before creating the fragment, so the next reload or load-more
     * of any existing instance uses it too.
     */
    public static LobbyFragment newInstance(int type) {
        selectedType = type;
        return new LobbyFragment();
    }

    /**
     * Highlights the tab for type in red at 18sp with its indicator shown, resets the other four
     * to grey at 14sp with their indicators gone, stores type and reloads the list from the first
     * page. A type other than 6, 2, 3, 4 or 8 changes nothing: not the highlight, not selectedType
     * and not the list.
     */
    private void selectTab(int type) {
        if (type == 6) {
            selectedType = type;
            tabTitle6.setTextColor(Color.parseColor("#FF5959"));
            tabTitle6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tabIndicator6.setVisibility(View.VISIBLE);
            tabTitle2.setTextColor(Color.parseColor("#333333"));
            tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator2.setVisibility(View.GONE);
            tabTitle3.setTextColor(Color.parseColor("#333333"));
            tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator3.setVisibility(View.GONE);
            tabTitle4.setTextColor(Color.parseColor("#333333"));
            tabTitle4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator4.setVisibility(View.GONE);
            tabTitle8.setTextColor(Color.parseColor("#333333"));
            tabTitle8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator8.setVisibility(View.GONE);
            // Reloads with the current line names and the type as a string, for example "6".
            presenter.refreshTaskList(selectedLineTypes(), "" + selectedType);
        } else if (type == 2) {
            selectedType = type;
            tabTitle6.setTextColor(Color.parseColor("#333333"));
            tabTitle6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator6.setVisibility(View.GONE);
            tabTitle2.setTextColor(Color.parseColor("#FF5959"));
            tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tabIndicator2.setVisibility(View.VISIBLE);
            tabTitle3.setTextColor(Color.parseColor("#333333"));
            tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator3.setVisibility(View.GONE);
            tabTitle4.setTextColor(Color.parseColor("#333333"));
            tabTitle4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator4.setVisibility(View.GONE);
            tabTitle8.setTextColor(Color.parseColor("#333333"));
            tabTitle8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator8.setVisibility(View.GONE);
            presenter.refreshTaskList(selectedLineTypes(), "" + selectedType);
        } else if (type == 3) {
            selectedType = type;
            tabTitle6.setTextColor(Color.parseColor("#333333"));
            tabTitle6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator6.setVisibility(View.GONE);
            tabTitle2.setTextColor(Color.parseColor("#333333"));
            tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator2.setVisibility(View.GONE);
            tabTitle3.setTextColor(Color.parseColor("#FF5959"));
            tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tabIndicator3.setVisibility(View.VISIBLE);
            tabTitle4.setTextColor(Color.parseColor("#333333"));
            tabTitle4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator4.setVisibility(View.GONE);
            tabTitle8.setTextColor(Color.parseColor("#333333"));
            tabTitle8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator8.setVisibility(View.GONE);
            presenter.refreshTaskList(selectedLineTypes(), "" + selectedType);
        } else if (type == 4) {
            selectedType = type;
            tabTitle6.setTextColor(Color.parseColor("#333333"));
            tabTitle6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator6.setVisibility(View.GONE);
            tabTitle2.setTextColor(Color.parseColor("#333333"));
            tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator2.setVisibility(View.GONE);
            tabTitle3.setTextColor(Color.parseColor("#333333"));
            tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator3.setVisibility(View.GONE);
            tabTitle4.setTextColor(Color.parseColor("#FF5959"));
            tabTitle4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tabIndicator4.setVisibility(View.VISIBLE);
            tabTitle8.setTextColor(Color.parseColor("#333333"));
            tabTitle8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator8.setVisibility(View.GONE);
            presenter.refreshTaskList(selectedLineTypes(), "" + selectedType);
        } else if (type == 8) {
            selectedType = type;
            tabTitle6.setTextColor(Color.parseColor("#333333"));
            tabTitle6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator6.setVisibility(View.GONE);
            tabTitle2.setTextColor(Color.parseColor("#333333"));
            tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator2.setVisibility(View.GONE);
            tabTitle3.setTextColor(Color.parseColor("#333333"));
            tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator3.setVisibility(View.GONE);
            tabTitle4.setTextColor(Color.parseColor("#333333"));
            tabTitle4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tabIndicator4.setVisibility(View.GONE);
            tabTitle8.setTextColor(Color.parseColor("#FF5959"));
            tabTitle8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tabIndicator8.setVisibility(View.VISIBLE);
            presenter.refreshTaskList(selectedLineTypes(), "" + selectedType);
        }
    }

    @Override
    public void showNoticeList(List<SpannableString> notices) {
        // Forwards to showNotices, which also makes the notice bar visible.
        showNotices(notices);
    }

    @Override
    public void showNoticeError(String error) {
        // The message is ignored; any notice error just hides the notice bar.
        hideNotices();
    }

    public void hideNotices() {
        noticeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        // Messages from the presenter are shown as short toasts.
        showToast(msg);
    }

    @Override
    public void showSwitchLines(CategoryListResponse response) {
        switchLine.setVisibility(View.VISIBLE);
        // Replaces the adapter's categories with the response and shows the line bar; response
        // must not be null.
        lineAdapter.setCategories(response.categories);
        lineAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishLoading(boolean isOk) {
        if (isOk) {
            // true ends the load-more and marks that there is no more data, so load-more stays off
            // until finishRefresh calls resetNoMoreData; false only ends the current load-more.
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public void stopRefreshing() {
        // Stops only the pull-to-refresh spinner; showTaskList calls it.
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishRefresh() {
        // Only clears the no-more-data state so that load-more works again; the refresh spinner
        // itself is stopped in showTaskList through stopRefreshing.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void hideSwitchLine(String msg) {
        // The message is ignored; the line bar is simply hidden.
        switchLine.setVisibility(View.GONE);
    }

    public void showNotices(List<SpannableString> notices) {
        noticeLayout.setVisibility(View.VISIBLE);
        // Sets the list and starts it scrolling; the bar is made visible first, so it shows again
        // after an earlier hideNotices.
        marqueeView.setNotices(notices);
        marqueeView.startWithList(notices);
    }

    @Override
    public void showTaskList(TaskListResponse response) {
        // Ends the pull-to-refresh spinner whether or not any data came back.
        stopRefreshing();
        if (null != response && null != response.items && response.items.size() != 0) {
            taskAdapter.setItems(response.items);
        }  else {
            // A null response, null items or an empty page all clear the list and show a fixed
            // toast, so the previous tab's tasks never stay on screen.
            taskAdapter.setItems(new ArrayList<TaskItem>());
            showToast("暂无此类任务哦~");
        }
        taskAdapter.notifyDataSetChanged();
        // Each full reload scrolls back to the top.
        taskList.smoothScrollToPosition(0);
    }

    @Override
    public void appendTaskList(TaskListResponse response) {
        // Ends the load-more spinner first, then appends the page after the existing items;
        // response must not be null here.
        finishLoading(false);
        taskAdapter.addItems(response.items);
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lobby_same, container, false);
        marqueeView = rootView.findViewById(R.id.marqueeView);
        noticeLayout = rootView.findViewById(R.id.layout_notice);
        switchLine = rootView.findViewById(R.id.switch_line);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        taskList = rootView.findViewById(R.id.task_list);
        tabLayout6 = rootView.findViewById(R.id.tab_6);
        tabLayout2 = rootView.findViewById(R.id.tab_2);
        tabLayout3 = rootView.findViewById(R.id.tab_3);
        tabLayout4 = rootView.findViewById(R.id.tab_4);
        tabLayout8 = rootView.findViewById(R.id.tab_8);
        tabTitle6 = rootView.findViewById(R.id.tab_title_6);
        tabTitle2 = rootView.findViewById(R.id.tab_title_2);
        tabTitle3 = rootView.findViewById(R.id.tab_title_3);
        tabTitle4 = rootView.findViewById(R.id.tab_title_4);
        tabTitle8 = rootView.findViewById(R.id.tab_title_8);
        tabIndicator6 = rootView.findViewById(R.id.tab_indicator_6);
        tabIndicator2 = rootView.findViewById(R.id.tab_indicator_2);
        tabIndicator3 = rootView.findViewById(R.id.tab_indicator_3);
        tabIndicator4 = rootView.findViewById(R.id.tab_indicator_4);
        tabIndicator8 = rootView.findViewById(R.id.tab_indicator_8);
        publishButton = rootView.findViewById(R.id.publish_text);
        // Publishing needs a login. A logged-out user gets a confirm dialog whose confirm button
        // starts the login screen for a result with code 11, and the return keeps PublishActivity
        // from opening.
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                    new TitleConfirmDialog(getActivity()).showWithCallback("提示", "请先登录", new TitleConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            LoginActivity.startForResult(getActivity(), 11);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return;
                }
                PublishActivity.start(getActivity());
            }
        });
        // Each tab passes its own type number to selectTab.
        tabLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(6);
            }
        });
        tabLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });
        tabLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(3);
            }
        });
        tabLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(4);
            }
        });
        tabLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(8);
            }
        });
        // switch line
        lineAdapter = new CategoryAdapter(getActivity());
        // The line bar and task list adapters are created before the presenter and before
        // selectTab, whose reload reads lineAdapter's categories.
        switchLine.setAdapter(lineAdapter);
        taskAdapter = new TaskListAdapter(getActivity());
        taskList.setAdapter(taskAdapter);
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's items directly. Opening the detail needs a
                // login; otherwise the login screen starts with the same request code 11.
                TaskItem item = taskAdapter.getItems().get(i);
                if (UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                    MissionDetailActivity.start(getActivity(), item.taskId);
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        // Must exist before selectTab below, which calls presenter.refreshTaskList.
        presenter = new TaskPresenter(this, getActivity());
        switchLine.setOnItemClickListener(new SwitchLineView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final Category category = lineAdapter.getCategories().get(position);
                // Tapping the line already chosen deselects it and reloads with no line; tapping
                // another line clears the old selection, toggles the new one and reloads with it.
                if (null != selectedLine && selectedLine.id == category.id) {
                    lineAdapter.clearSelection();
                    category.selected = false;
                    lineAdapter.notifyDataSetChanged();
                    selectedLine = null;
                    presenter.refreshTaskList(selectedLineTypes(), "" + selectedType);
                } else {
                    lineAdapter.clearSelection();
                    category.selected = !category.selected;
                    lineAdapter.notifyDataSetChanged();
                    selectedLine = category;
                    presenter.refreshTaskList(selectedLineTypes(), "" + selectedType);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // loadMore loads the next page and refreshTaskList reloads from the first, both with
                // the current line and tab.
                presenter.loadMore(selectedLineTypes(), "" + selectedType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refreshTaskList(selectedLineTypes(), "" + selectedType);
            }
        });
        // Loads the line categories and the notices; selectTab then applies the stored tab and
        // starts the first task list load.
        presenter.loadTaskTypes();
        presenter.loadNotices();
        selectTab(selectedType);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The presenter is told first, before the fragment's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
