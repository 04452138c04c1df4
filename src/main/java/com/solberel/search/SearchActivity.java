/*
 * Search screen for missions. The user submits a query with the search button, the keyboard's
 * search action or pull-to-refresh, and each hands the text to SearchPresenter; load-more asks it
 * for the next page of whatever text is in the field. The presenter answers through the view
 * methods here (onListLoaded, onMoreLoaded, finishLoadMore, onLoadError), which replace or extend
 * the MissionAdapter data and stop the refresh layout's spinners. Tapping a result opens its
 * detail page when logged in and the login screen otherwise, and removals and shares come back
 * through onItemRemoved and onMissionShare. The soft keyboard is shown shortly after creation and
 * hidden after a search or a touch outside the focused field.
 */
package com.solberel.search;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ErrorView;
import com.solberel.common.user.UserManager;
import com.solberel.detail.MissionActionDialog;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.mission.MissionAdapter;
import com.solberel.mission.MissionHelper;
import com.solberel.list.MissionItem;
import com.solberel.list.MissionListBean;
import com.solberel.stat.StatUtil;
import com.solberel.login.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/*
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements SearchView, ErrorView, MissionActionDialog.MissionActionListener, MissionAdapter.AdapterListener {

    public static final String EXTRA_SHOPPER_ID = "shopper_id";
    public static final String EXTRA_MEM_NAME = "mem_name";

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in window coordinates; a null or non-EditText view gives false, so nothing is
     * hidden. Bounds are exclusive: with the field at (40, 200) and size 600x100, x must lie
     * strictly between 40 and 640 and y strictly between 200 and 300, so a tap at (40, 250) counts
     * as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] location = new int[]{0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > (float) left && event.getX() < (float) right && event.getY() > (float) top && event.getY() < (float) bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain launch with no extras and no result expected.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    private LinearLayout rootView = null;

    private ListView listView = null;
    private SmartRefreshLayout refreshLayout = null;
    private MissionAdapter adapter = null;
    private RelativeLayout searchButton = null;
    private EditText searchInput = null;
    private RelativeLayout noDataView = null;
    private SearchPresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initTitleBar();

        rootView = (LinearLayout) findViewById(R.id.root_view);

        searchButton = (RelativeLayout) findViewById(R.id.search_btn);
        searchInput = (EditText) findViewById(R.id.search_input);
        // Runs from a delayed post on the decor view rather than directly in onCreate, so focus
        // and the keyboard are requested after the window has been set up; the focusable flags are
        // set first so requestFocus can succeed from code.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //弹出输入法
                InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // When the input service is unavailable the field is neither focused nor given the
                // keyboard.
                if (inputManager != null) {
                    searchInput.setFocusable(true);
                    searchInput.setFocusableInTouchMode(true);
                    searchInput.requestFocus();
                    inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        //延时操作
        getWindow().getDecorView().postDelayed(runnable, 100);

        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);

        adapter = new MissionAdapter(this, this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as a direct index into adapter.getData(), which holds only
                // while the list has no header rows shifting positions.
                MissionItem item = adapter.getData().get(position);
                if (UserManager.getInstance(SearchActivity.this).isLoggedIn()) {
                    //已登录，则跳转至详情页
                    MissionDetailActivity.start(SearchActivity.this, item.id, 3);
                } else {
                    LoginActivity.start(SearchActivity.this, 11);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the text is checked, so empty submissions are counted
                // too.
                StatUtil.onEvent(SearchActivity.this, "SEARCH");
                String searchText = searchInput.getText().toString();
                // Empty text only shows a toast: no request is made and the keyboard stays open.
                if (TextUtils.isEmpty(searchText)) {
                    showError("请输入搜索内容");
                } else {
                    //查询数据
                    presenter.search(searchText);

                    //搜索后收起输入法
                    View currView = getCurrentFocus();
                    // getCurrentFocus can return null, and then hiding the keyboard is skipped.
                    if (currView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currView.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Starts true so any editor action other than search is reported as handled; a
                // submitted search sets it to false, leaving the action to the editor's default
                // handling.
                boolean doneSearch = true;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = searchInput.getText().toString();
                    if (TextUtils.isEmpty(searchText)) {
                        showError("请输入搜索内容");
                        return true;
                    } else {
                        //查询数据
                        presenter.search(searchText);

                        //搜索后收起输入法
                        View currView = getCurrentFocus();
                        if (currView != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(currView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        doneSearch = false;
                    }
                }
                return doneSearch;
            }
        });

        // The listeners above read presenter only when they fire, which cannot happen before
        // onCreate returns, so assigning it after registering them is in time.
        presenter = new SearchPresenter(this, this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新数据
                String searchText = searchInput.getText().toString();
                // Refresh reruns the current text as a new first page; with an empty field it
                // clears the no-more-data state and shows a toast instead of loading.
                if (!TextUtils.isEmpty(searchText)) {
                    presenter.search(searchText);
                } else {
                    resetNoMoreData();
                    showError("请输入搜索内容");
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                String searchText = searchInput.getText().toString();
                // Load-more reads the field at the moment it fires, so editing the text between
                // pages makes the next page come from the new query.
                if (!TextUtils.isEmpty(searchText)) {
                    presenter.loadMore(searchText);
                } else {
                    resetNoMoreData();
                    showError("请输入搜索内容");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is always set in onCreate, so it is non-null when the screen is destroyed.
        presenter.detach();
    }

    @Override
    public void onLoadError(String err) {
        showError(err);
    }

    @Override
    public void showError(String err) {
        Toast.makeText(SearchActivity.this, err, Toast.LENGTH_LONG).show();
    }

    /**
     * 结束刷新
     */
    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * 结束加载更多
     *
     * @param noMore true 没有更多数据
     */
    @Override
    public void finishLoadMore(boolean noMore) {
        // The no-more-data state keeps the footer from offering load-more until resetNoMoreData is
        // called.
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishLoadMoreSuccess() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void resetNoMoreData() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onListLoaded(MissionListBean listBean) {
        finishRefresh();
        // Null bean, null list and empty list are treated alike: the adapter gets a new empty list
        // and the no-data view shows. Otherwise the results replace, not extend, the previous
        // ones, and the list scrolls back to the first row.
        if (listBean != null && listBean.missions != null && listBean.missions.size() != 0) {
            adapter.setData(listBean.missions);
            noDataView.setVisibility(View.GONE);
        } else {
            adapter.setData(new ArrayList<MissionItem>());
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onMoreLoaded(MissionListBean listBean) {
        // Always passes false, so the no-more-data state comes only from a direct
        // finishLoadMore(true) call.
        finishLoadMore(false);
        // New missions go after the existing ones; listBean must be non-null because its missions
        // field is read directly.
        adapter.appendData(listBean.missions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 0) {  // 0 就是down, 1 就是up.
            View v = this.getCurrentFocus();
            // The currently focused view is tested, not the one touched, so the keyboard hides on
            // any press outside the focused field; the event is still passed on so the touched
            // view reacts normally.
            if (this.isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemRemoved(String type, String taskUserId, String taskName) {
        // Type "1" removes by task name and "2" by numeric user id; taskUserId must parse as an
        // int or parseInt throws NumberFormatException. Any other type removes nothing but still
        // refreshes the list.
        if ("1".equals(type)) {
            adapter.removeByTaskName(taskName);
        } else if ("2".equals(type)) {
            adapter.removeByUserId(Integer.parseInt(taskUserId));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMissionSelected(MissionItem missionItem) {
        if (!UserManager.getInstance(this).isLoggedIn()) {
            showError("请先登录");
        } else {
            // taskUserId is made a String by concatenating it with an empty string.
            MissionActionDialog dialog = new MissionActionDialog(this, this, this, missionItem.taskUserId+"", missionItem.taskName, this);
            dialog.show();
        }
    }

    /*
         * 分享
         */
    @Override
    public void onMissionShare(MissionItem item) {
        MissionHelper.share(this, item);
    }
}
