/*
 * Hosts the home task list: a ListView with a HomeHeaderView row on top, wrapped in a
 * SmartRefreshLayout, fed by a HomePresenter that reports back through the HomeView methods.
 * Pull-to-refresh reloads banners and page one, load-more asks for the next page, and the header's
 * tab callbacks set taskType, which every later refresh and load-more sends as the lobby type. On
 * view creation it also requests runtime permissions, stores a random local user id on first run
 * and starts device id lookups, with the OAID arriving later through idCallback. The presenter
 * must exist before the view is built, and refreshLayout before any tab callback runs.
 */
package com.solberel.home;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.jalnolio.workwall.ads.AdHelper;
import com.solberel.R;
import com.solberel.common.LoadingFragment;
import com.solberel.common.member.UserPrefs;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.login.LoginActivity;
import com.solberel.tasks.TaskItem;
import com.solberel.tasks.TaskListAdapter;
import com.solberel.tasks.TaskListResponse;
import com.solberel.util.OaidHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 首页的主界面，可下拉刷新的任务列表
 * 头部显示轮播图和跳转入口
 */
public class HomeFragment extends LoadingFragment implements HomeView, ResultCallback, HomeHeaderView.HeaderListener {
    // 首页的逻辑控制类
    private HomePresenter homePresenter = null;

    // 回到顶部按钮
    private RelativeLayout backTopLayout = null;
    // 显示任务列表的数据视图
    private ListView listView = null;
    // listView数据提供者
    private TaskListAdapter taskAdapter = null;
    // 可刷新容器
    private SmartRefreshLayout refreshLayout = null;
    // 头部视图
    private HomeHeaderView headerView = null;

    /**
     * Requested together under request code 1000, both when the view is created and again from
     * getDeviceId when phone-state access is missing.
     */
    private static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA
    };
    /**
     * Lobby type used by every refresh and load-more: 7 for the all tab, 3 and 4 for the other two
     * tabs, sent as its decimal string such as "7".
     */
    private int taskType = 7;
    /**
     * Locally generated id kept in preferences under USERID; a stored value of 0 means none has
     * been created yet.
     */
    private long userId;
    /**
     * Filled asynchronously by idCallback, and returned by getDeviceId above API level P, so it
     * stays empty until the OAID lookup answers.
     */
    private String deviceId = "";
    private OaidHelper.OaidListener idCallback = new OaidHelper.OaidListener() {
        @Override
        public void onIdsReady(String ids) {
            Log.e("++++++ids: ", ids);
            deviceId = ids;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because building the view already calls loadBanner,
        // loadNotices and refresh on it.
        homePresenter = new HomePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_home, null);
        backTopLayout = layout.findViewById(R.id.layout_back_top);
        backTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
                backTopLayout.setVisibility(View.GONE);
            }
        });
        listView = layout.findViewById(R.id.listview);
        taskAdapter = new TaskListAdapter(getActivity());
        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions count the header row added to the list, so task n sits at position
                    // n+1; tapping the header gives index -1, which throws and is caught, so
                    // nothing opens.
                    TaskItem taskItem = taskAdapter.getItems().get(position - 1);
                    if (UserPrefs.getInstance(getContext()).isLoggedIn()) {
                        MissionDetailActivity.start(getActivity(), taskItem.taskId);
                    } else {
                        // Logged-out users go to login with request code 11, the same code every
                        // login redirect on the home screen uses.
                        LoginActivity.startForResult(getActivity(), 11);
                    }
                } catch (Exception e) {

                }
                return;
            }
        });
        refreshLayout = layout.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                homePresenter.loadMore("" + taskType);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh reloads the banners as well as page one of the current tab;
                // notices are only loaded once, when the view is created.
                homePresenter.loadBanner();
                homePresenter.refresh("" + taskType);
            }
        });
        headerView = new HomeHeaderView(getActivity(), this);

        // The header becomes row 0 of the list, which is why the item click handler subtracts one
        // from the position.
        listView.addHeaderView(headerView.createHeaderView());

        homePresenter.loadBanner();
        homePresenter.loadNotices();
        // Starts on the all tab; this needs refreshLayout assigned above, since onAllTabSelected
        // resets its no-more-data flag.
        onAllTabSelected();

        AdHelper.setAdUrl("com.solberel.workwall.fileprovider");
        ActivityCompat.requestPermissions(getActivity(), permissions, 1000);
        SharedPreferences userSettings = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        userId = userSettings.getLong("USERID", 0);
        // First run: a missing id reads as 0, so a random id from 1 to 100000 is made (nextInt
        // gives 0 to 99999, plus one) and committed synchronously.
        if (0 == userId) {
            Random rand = new Random();
            userId = rand.nextInt(100000) + 1;
            SharedPreferences.Editor sharedata = userSettings.edit();
            sharedata.putLong("USERID", userId);
            sharedata.commit();
        }
        String imeis = "";
        // Up to API level P the slot 0 and slot 1 IMEIs and the MEID are joined with commas, e.g.
        // "A,B," when no MEID is found; above P only getDeviceId is called.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            imeis = getImeiForSlot(getActivity(), 0) + "," + getImeiForSlot(getContext(), 1) + "," + getMeid(getActivity());
        } else {
            getDeviceId(getContext());
        }

        // The OAID lookup finishes later on its own; its result reaches the deviceId field only
        // through idCallback.
        OaidHelper helper = new OaidHelper(idCallback);
        helper.requestIds(getActivity().getApplication());

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter and header are released in onDestroy rather than onDestroyView.
        homePresenter.onDestroy();
        headerView.release();
    }

    /**
     * Called by the header after it has restyled the tabs; switches the lobby type to 7 and
     * reloads page one.
     */
    @Override
    public void onAllTabSelected() {
        taskType = 7;
        // Each tab resets refreshLayout with setNoMoreData(false) before asking for page one.
        // showTaskList may later call setNoMoreData(true).
        refreshLayout.setNoMoreData(false);
        homePresenter.refresh(taskType + "");
    }

    @Override
    public void onThreeTabSelected() {
        taskType = 3;
        refreshLayout.setNoMoreData(false);
        homePresenter.refresh(taskType + "");
    }

    /**
     * 切换到四级TAB
     */
    @Override
    public void onFourTabSelected() {
        taskType = 4;
        refreshLayout.setNoMoreData(false);
        homePresenter.refresh(taskType + "");
    }

    @Override
    public void onSectionSelected(int section) {
        // Casts the host to HomeActivity, so this fragment must be attached to one; the header's
        // reward entry passes section 8.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.showLobbyTabAt(section);
    }

    /**
     * 有提示公告
     *
     * @param notices 公告
     */
    @Override
    public void showNotices(List<SpannableString> notices, List<HeadlineResponse.HeadlineItem> headlines) {
        headerView.showNotices(notices, headlines);
    }

    /**
     * 还没加载到提示消息
     *
     * @param error 错误消息
     */
    @Override
    public void showNoticeError(String error) {
        headerView.hideNotices();
    }

    /**
     * 正在加载轮播图
     */
    @Override
    public void showBannerLoading() {
    }

    /**
     * 已获取轮播图
     *
     * @param response 轮播图结果
     */
    @Override
    public void showBanner(GameListResponse response) {
        headerView.showBanners(response);
    }

    /**
     * 加载轮播图失败
     *
     * @param error 错误消息
     */
    @Override
    public void showBannerError(String error) {
    }

    /**
     * 显示任务列表
     *
     * @param response 任务列表
     */
    @Override
    public void showTaskList(TaskListResponse response) {
        // The refresh spinner is stopped first, whatever the response holds.
        finishRefreshing();
        // Success needs code 0 and at least one item; anything else, including a null response,
        // clears the list and shows the empty-tasks toast.
        if (response != null && response.code == 0 && response.items != null && response.items.size() != 0) {
            taskAdapter.setItems(response.items);
            // A page with fewer than 10 items calls setNoMoreData(true), the opposite of the
            // setNoMoreData(false) the tab handlers set.
            if (response.items.size() < 10) {
                refreshLayout.setNoMoreData(true);
            }
        } else {
            taskAdapter.setItems(new ArrayList<>());
            showToast("暂无此类任务哦~");
        }
        taskAdapter.notifyDataSetChanged();
        // After the list is replaced it scrolls back to the top so the new page starts in view.
        listView.smoothScrollToPosition(0);
    }

    /**
     * 追加任务，不是完全刷新数据
     */
    @Override
    public void appendTaskList(TaskListResponse response) {
        // Always passes false, so finishLoadMoreWithNoMoreData runs only when another caller passes
        // true.
        finishLoading(false);
        // Items are appended to the current list rather than replacing it; response and
        // response.items must be non-null here, as they are used without a check.
        taskAdapter.addItems(response.items);
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏回到顶部按钮
     */
    @Override
    public void showLoadingMore() {
        backTopLayout.setVisibility(View.GONE);
    }

    /**
     * 显示回到顶部按钮
     */
    @Override
    public void setLoadMoreNoMore() {
        backTopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 结束加载
     */
    @Override
    public void finishLoading(boolean noMore) {
        // With noMore true the layout also marks itself as having no more data, so further
        // load-more gestures stop until setNoMoreData(false).
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public void finishRefreshing() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Up to API level P returns the telephony device id; above P returns the OAID held in the
     * field. Without READ_PHONE_STATE it asks for the permissions again and returns an empty
     * string at once, so the id only comes back on a later call after the grant.
     */
    public String getDeviceId(Context context) {
        String deviceId = "";
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            TelephonyManager mTelecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),permissions,1000);
                return deviceId;
            }
            deviceId = mTelecomManager.getDeviceId();
        } else {
            deviceId = this.deviceId;
        }
        return deviceId;
    }

    /**
     * Finds getImei(int) by reflection on the TelephonyManager's runtime class and calls it for
     * the given slot; any exception, such as a missing method or denied permission, gives an empty
     * string.
     */
    public static String getImeiForSlot(Context context, int slotId) {
        final String IMEI = "";
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("SoonBlockedPrivateApi")
            Method getImeiMethod = telephony.getClass().getMethod("getImei", int.class);
            String imei = (String) getImeiMethod.invoke(telephony, slotId);
            return imei;
        } catch (Exception e) {
        }
        return IMEI;
    }

    /**
     * Same reflective lookup for the no-argument getMeid, catching every Throwable; a null result
     * is also turned into an empty string.
     */
    public static String getMeid(Context context) {
        String meid = "";
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method mtd = mTelephonyManager.getClass().getDeclaredMethod("getMeid");
            String result = (String) mtd.invoke(mTelephonyManager);
            meid = result == null ? "" : result;
        } catch (Throwable tr) {
        }
        return meid;
    }

}
