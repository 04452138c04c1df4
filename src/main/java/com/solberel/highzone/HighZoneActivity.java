/*
 * Builds a two-tab screen: one tab holds three fixed grids of icon-and-label entries, and the
 * other holds a searchable mission list with pull-to-refresh. The list is driven by
 * HighZonePresenter, which is created with this activity as its view. The activity calls refresh
 * or loadMore with the last submitted keyword. The presenter answers through the HighZoneView
 * callbacks, which fill or extend the MissionAdapter and end the refresh layout's animations.
 * searchKeyword is the state shared between the search controls and the pull gestures. Grid taps
 * and list taps are gated on login and open PointActivity or the mission detail screen.
 */
package com.solberel.highzone;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.cashout.identity.IdentityActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog;
import com.solberel.common.user.UserManager;
import com.solberel.detail.MissionActionDialog;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.mission.MissionAdapter;
import com.solberel.mission.MissionHelper;
import com.solberel.list.MissionItem;
import com.solberel.list.MissionListBean;
import com.solberel.login.LoginActivity;
import com.solberel.publish.PublishActivity;
import com.solberel.views.HeightFitGridView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * Serves as the presenter's view, as the adapter's row-action listener (apply and share), and as
 * the listener for results from MissionActionDialog.
 */
public class HighZoneActivity extends BaseActivity
        implements HighZoneView, MissionAdapter.AdapterListener, MissionActionDialog.MissionActionListener {
    /**
     * Tab buttons. Each click handler in onCreate shows its own underline and panel and hides the
     * other tab's underline and panel.
     */
    private LinearLayout pointBtn = null;
    private LinearLayout cardBtn = null;

    private ScrollView pointView = null;
    private RelativeLayout cardView = null;

    private View pointBtnLine = null;
    private View cardBtnLine = null;

    private TextView publishText = null;

    /**
     * The three grids each get their own PointGridAdapter. Each adapter is filled once in onCreate
     * from a fixed PointGroup and never reloaded.
     */
    private HeightFitGridView phoneGridView;
    private PointGridAdapter phoneAdapter;
    private HeightFitGridView webGridView;
    private PointGridAdapter webAdapter;
    private HeightFitGridView bankGridView;
    private PointGridAdapter bankAdapter;

    private RelativeLayout searchBtn = null;
    private EditText searchInput = null;

    private ListView listView = null;
    private SmartRefreshLayout refreshLayout = null;
    private MissionAdapter missionAdapter = null;
    private RelativeLayout noDataView = null;
    private HighZonePresenter presenter = null;

    /**
     * Starts empty, so the first refresh in onCreate asks for the unfiltered list. Only the search
     * button and the keyboard search action change it. Pull-to-refresh and load-more reuse the
     * last submitted value, not whatever is currently typed in searchInput.
     */
    private String searchKeyword = "";

    /**
     * Plain launch with no extras; all content is built in onCreate.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HighZoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onTaskUpdated(String type, String taskUserId, String taskName) {
        // Called back through MissionActionDialog. Type "1" removes rows by task name. Type "2"
        // removes them by task user id, which must then be an integer string. Any other type only
        // redraws the list.
        if ("1".equals(type)) {
            missionAdapter.removeByTaskName(taskName);
        } else if ("2".equals(type)) {
            missionAdapter.removeByUserId(Integer.parseInt(taskUserId));
        }
        missionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String err) {
        Toast.makeText(this, err, Toast.LENGTH_LONG).show();
    }

    /**
     * Passing true puts the footer into the no-more-data state, so further load-more gestures
     * stop. onRefreshFailed clears that state with resetNoMoreData.
     */
    @Override
    public void finishLoadMore(boolean noMore) {
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Replaces the rows instead of appending. A null bean, a null mission list or an empty list
     * all end the same way: an empty list with the no-data view shown. The scroll back to the top
     * makes new search results start at their first row.
     */
    @Override
    public void onListLoaded(MissionListBean listBean) {
        // Ends the refresh animation before the content check, so it stops whether or not rows
        // arrived.
        onRefreshComplete();
        if (listBean != null && listBean.missions != null && listBean.missions.size() != 0) {
            missionAdapter.setData(listBean.missions);
            noDataView.setVisibility(View.GONE);
        } else {
            missionAdapter.setData(new ArrayList<MissionItem>());
            noDataView.setVisibility(View.VISIBLE);
        }
        missionAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onLoadFailed(String err) {
        showError(err);
    }

    /**
     * Appends the page to the current rows. This path always reports that more may follow, so the
     * no-more-data footer is set only by a direct finishLoadMore(true) call.
     */
    @Override
    public void onMoreLoaded(MissionListBean listBean) {
        finishLoadMore(false);
        missionAdapter.appendData(listBean.missions);
        missionAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog receives taskUserId as a string and this activity as its listener. Its result
     * comes back through onTaskUpdated, which removes the affected rows.
     */
    @Override
    public void onMissionApply(MissionItem missionItem) {
        if (!UserManager.getInstance(this).isLoggedIn()) {
            showError("请先登录");
        } else {
            new MissionActionDialog(this, this, this, missionItem.taskUserId + "", missionItem.taskName, this).show();
        }
    }

    @Override
    public void onMissionShare(MissionItem item) {
        MissionHelper.share(this, item);
    }

    @Override
    public void onRefreshComplete() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMoreFailed() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Only clears the no-more-data flag so load-more can work again. It does not call
     * finishRefresh itself.
     */
    @Override
    public void onRefreshFailed() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below, because the casts and later calls
        // assume each view exists.
        setContentView(R.layout.activity_points);

        initTitleBar();

        pointBtn = (LinearLayout) findViewById(R.id.point_btn);
        cardBtn = (LinearLayout) findViewById(R.id.card_btn);

        pointView = (ScrollView) findViewById(R.id.point_view);
        cardView = (RelativeLayout) findViewById(R.id.card_view);

        pointBtnLine = findViewById(R.id.point_btn_line);

        publishText = (TextView) findViewById(R.id.publish_text);

        cardBtnLine = findViewById(R.id.card_btn_line);

        phoneGridView = (HeightFitGridView) findViewById(R.id.phone_point_list_view);
        webGridView = (HeightFitGridView) findViewById(R.id.web_point_list_view);
        bankGridView = (HeightFitGridView) findViewById(R.id.bank_point_list_view);

        searchBtn = (RelativeLayout) findViewById(R.id.search_btn);
        searchInput = (EditText) findViewById(R.id.search_input);

        // The three groups hold 3, 5 and 25 entries. Each label is the value later passed to
        // PointActivity as the point name, so changing a label changes what that screen loads.
        PointGroup phoneGroup = new PointGroup();
        phoneGroup.items.add(new PointItem(R.drawable.dianxin, "电信"));
        phoneGroup.items.add(new PointItem(R.drawable.yidong, "移动"));
        phoneGroup.items.add(new PointItem(R.drawable.liantong, "联通"));

        PointGroup webGroup = new PointGroup();
        webGroup.items.add(new PointItem(R.drawable.zhifubao, "支付宝"));
        webGroup.items.add(new PointItem(R.drawable.tengxunshipin, "腾讯视频"));
        webGroup.items.add(new PointItem(R.drawable.yunshanfu, "云闪付"));
        webGroup.items.add(new PointItem(R.drawable.jingdong, "京东"));
        webGroup.items.add(new PointItem(R.drawable.tengxun, "腾讯"));

        PointGroup bankGroup = new PointGroup();
        bankGroup.items.add(new PointItem(R.drawable.sichuanyinhang, "四川银行"));
        bankGroup.items.add(new PointItem(R.drawable.bohaiyinhang, "渤海银行"));
        bankGroup.items.add(new PointItem(R.drawable.dongguanyinhang, "东莞银行"));
        bankGroup.items.add(new PointItem(R.drawable.gongshangyinhang, "工商银行"));
        bankGroup.items.add(new PointItem(R.drawable.guangdayinhang, "光大银行"));
        bankGroup.items.add(new PointItem(R.drawable.guangfayinhang, "广发银行"));
        bankGroup.items.add(new PointItem(R.drawable.huishangyinhang, "徽商银行"));
        bankGroup.items.add(new PointItem(R.drawable.jiansheyinhang, "建设银行"));
        bankGroup.items.add(new PointItem(R.drawable.jiangsuyinhang, "江苏银行"));
        bankGroup.items.add(new PointItem(R.drawable.minshengyinhang, "民生银行"));
        bankGroup.items.add(new PointItem(R.drawable.nongyeyinhang, "农业银行"));
        bankGroup.items.add(new PointItem(R.drawable.pinganyinhang, "平安银行"));
        bankGroup.items.add(new PointItem(R.drawable.shanghaiyinhang, "上海银行"));
        bankGroup.items.add(new PointItem(R.drawable.suningyinhang, "苏宁银行"));
        bankGroup.items.add(new PointItem(R.drawable.lanhaiyinhang, "蓝海银行"));
        bankGroup.items.add(new PointItem(R.drawable.weihaishangyeyinhang, "威海商业银行"));
        bankGroup.items.add(new PointItem(R.drawable.weizhongyinhang, "微众银行"));
        bankGroup.items.add(new PointItem(R.drawable.xingyeyinhang, "兴业银行"));
        bankGroup.items.add(new PointItem(R.drawable.jiaotongyinhang, "交通银行"));
        bankGroup.items.add(new PointItem(R.drawable.pufayinhang, "浦发银行"));
        bankGroup.items.add(new PointItem(R.drawable.zhongguoyinhang, "中国银行"));
        bankGroup.items.add(new PointItem(R.drawable.youzhengyinhang, "邮政银行"));
        bankGroup.items.add(new PointItem(R.drawable.zhaoshangyinhang, "招商银行"));
        bankGroup.items.add(new PointItem(R.drawable.zhongxinyinhang, "中信银行"));
        bankGroup.items.add(new PointItem(R.drawable.zhongyuanyinhang, "中原银行"));

        // Each adapter is attached first and then given its list; notifyDataSetChanged makes the
        // grid draw the entries.
        phoneAdapter = new PointGridAdapter(HighZoneActivity.this);
        phoneGridView.setAdapter(phoneAdapter);
        phoneAdapter.setData(phoneGroup.items);
        phoneAdapter.notifyDataSetChanged();

        webAdapter = new PointGridAdapter(HighZoneActivity.this);
        webGridView.setAdapter(webAdapter);
        webAdapter.setData( webGroup.items);
        webAdapter.notifyDataSetChanged();

        bankAdapter = new PointGridAdapter(HighZoneActivity.this);
        bankGridView.setAdapter(bankAdapter);
        bankAdapter.setData( bankGroup.items);
        bankAdapter.notifyDataSetChanged();

        // 列表
        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        // Passing this as the listener routes each row's apply and share actions to onMissionApply
        // and onMissionShare.
        missionAdapter = new MissionAdapter(this, this);
        listView.setAdapter(missionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which onListLoaded replaces and
                // onMoreLoaded extends.
                MissionItem item = missionAdapter.getData().get(position);

                if (UserManager.getInstance(HighZoneActivity.this).isLoggedIn()) {
                    // Logged-in users open the detail screen for the tapped mission's id; everyone
                    // else is sent to the login screen instead.
                    MissionDetailActivity.start(HighZoneActivity.this, item.id, 9);
                } else {
                    LoginActivity.start(HighZoneActivity.this, 11);
                }
            }
        });
        // Created after the list views and adapter exist, because its callbacks touch
        // refreshLayout, missionAdapter, noDataView and listView.
        presenter = new HighZonePresenter(this, this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh_layout) {
                presenter.refresh(searchKeyword);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh_layout) {
                presenter.loadMore(searchKeyword);
            }
        });

        // First load, using the empty keyword; the result arrives through onListLoaded.
        presenter.refresh(searchKeyword);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken as typed, without trimming, so an empty field resets the list
                // to the unfiltered query.
                String keyword = searchInput.getText().toString();
                searchKeyword = keyword;
                presenter.refresh(searchKeyword);

                // Focus is moved to the input first, so that getCurrentFocus yields the view whose
                // window token is used to hide the keyboard.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if(!searchInput.isFocused()){
                    searchInput.requestFocus();
                }
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Runs the same search as the button when the keyboard's search action fires. Returning
        // false there lets default handling continue, while returning true for every other action
        // consumes it.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString();
                    searchKeyword = keyword;
                    presenter.refresh(searchKeyword);

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
                return true;
            }
        });

        // 网格列表点击事件
        phoneGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserManager.getInstance(HighZoneActivity.this).isLoggedIn()) {
                    PointActivity.start(HighZoneActivity.this,
                            phoneAdapter.getData().get(position).name);
                } else {
                    LoginActivity.start(HighZoneActivity.this, 11);
                }
            }
        });

        webGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserManager.getInstance(HighZoneActivity.this).isLoggedIn()) {
                    PointActivity.start(HighZoneActivity.this,
                            webAdapter.getData().get(position).name);
                } else {
                    LoginActivity.start(HighZoneActivity.this, 11);
                }
            }
        });

        bankGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserManager.getInstance(HighZoneActivity.this).isLoggedIn()) {
                    PointActivity.start(HighZoneActivity.this,
                            bankAdapter.getData().get(position).name);
                } else {
                    LoginActivity.start(HighZoneActivity.this, 11);
                }
            }
        });

        // 点击下单事件
        publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming checks the stored user id and phone. An empty value or the literal
                // text "null" in either one counts as missing, and the user is sent to the
                // identity screen instead of the publish screen. Cancelling does nothing.
                new ZoneConfirmDialog(HighZoneActivity.this).show(new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        String userId = UserManager.getInstance(HighZoneActivity.this).getUserId();
                        String phone = UserManager.getInstance(HighZoneActivity.this).getPhone();
                        if (TextUtils.isEmpty(userId) || userId.equals("null")
                                || TextUtils.isEmpty(phone) || phone.equals("null")) {
                            showError("请先完成实名认证");
                            IdentityActivity.start(HighZoneActivity.this);
                            return;
                        }
                        PublishActivity.start(HighZoneActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        // Shows the grid tab.
        pointBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointBtnLine.setVisibility(View.VISIBLE);
                cardBtnLine.setVisibility(View.GONE);
                pointView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
            }
        });

        // Shows the mission-list tab.
        cardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointBtnLine.setVisibility(View.GONE);
                cardBtnLine.setVisibility(View.VISIBLE);
                pointView.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
