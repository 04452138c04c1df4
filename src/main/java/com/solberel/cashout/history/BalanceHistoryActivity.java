/*
 * Shows the balance record list, with an income/expense tab pair, a row of filter tabs for each
 * side, and a list that supports pull-to-refresh and load-more. onCreate binds the views, wires
 * the click listeners, builds the adapter and a BalanceHistoryPresenter, then selects the tab
 * named by the launch intent, which starts the first load. Every tab click, filter click,
 * pull-down or load-more gesture sends the shared filterIndex and accountType fields to the
 * presenter's refresh or loadMore. The BalanceHistoryView methods implemented here update the
 * list, the refresh control and the empty-list hint, and the presenter receives this activity
 * through its constructor.
 */
package com.solberel.cashout.history;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.LinkedList;

/**
 * 余额收支记录页面
 * 收入tab + 支出tab
 * 筛选tab
 * 记录列表+空列表提示信息
 */
public class BalanceHistoryActivity extends BaseActivity implements BalanceHistoryView {
    // 收入、支出tab
    private TextView incomeTab = null;
    private TextView expenseTab = null;
    // 当前筛选项
    private int filterIndex = 0; // 收入：0-4，支出：0-5
    /**
     * Set first from the launch intent in onCreate and then by whichever tab is selected. It is
     * passed to the presenter with filterIndex on every refresh and load-more, so both fields must
     * describe the same visible tab.
     */
    private int accountType = 1; // 0、支出，1、收入
    /**
     * Created once in onCreate and kept for the activity's lifetime; showItems sets it on the list
     * again on each refresh, and clearItems swaps its list for an empty one.
     */
    private HistoryAdapter historyAdapter = null;

    // 业务组件
    private BalanceHistoryPresenter presenter = null;

    // 刷新控件
    private SmartRefreshLayout refreshLayout = null;
    // 空列表提示信息
    private RelativeLayout emptyLayout = null;
    // 交易记录列表
    private ListView historyList = null;

    // 收入筛选tab
    private LinearLayout incomeFilterPanel = null;
    /**
     * Filter position i has three views: the clickable tab row i, label i and underline i. The
     * listeners in onCreate repaint all of them by that index, and the same index is the value
     * stored in filterIndex.
     */
    private LinearLayout incomeFilterTab0 = null;
    private LinearLayout incomeFilterTab1 = null;
    private LinearLayout incomeFilterTab2 = null;
    private LinearLayout incomeFilterTab3 = null;
    private LinearLayout incomeFilterTab4 = null;
    private TextView incomeFilterLabel0 = null;
    private TextView incomeFilterLabel1 = null;
    private TextView incomeFilterLabel2 = null;
    private TextView incomeFilterLabel3 = null;
    private TextView incomeFilterLabel4 = null;

    /**
     * Exactly one underline in the row is VISIBLE, the one at the selected filterIndex; the rest
     * are GONE.
     */
    private View incomeFilterUnderline0 = null;
    private View incomeFilterUnderline1 = null;
    private View incomeFilterUnderline2 = null;
    private View incomeFilterUnderline3 = null;
    private View incomeFilterUnderline4 = null;

    // 支出筛选tab
    private LinearLayout expenseFilterPanel = null;
    /**
     * The expense row has six positions, 0 to 5, one more than the income row, so filterIndex can
     * reach 5 only while this row is showing.
     */
    private LinearLayout expenseFilterTab0 = null;
    private LinearLayout expenseFilterTab1 = null;
    private LinearLayout expenseFilterTab2 = null;
    private LinearLayout expenseFilterTab3 = null;
    private LinearLayout expenseFilterTab4 = null;
    private LinearLayout expenseFilterTab5 = null;
    private TextView expenseFilterLabel0 = null;
    private TextView expenseFilterLabel1 = null;
    private TextView expenseFilterLabel2 = null;
    private TextView expenseFilterLabel3 = null;
    private TextView expenseFilterLabel4 = null;
    private TextView expenseFilterLabel5 = null;

    /**
     * As on the income side, only the underline at the selected position is VISIBLE.
     */
    private View expenseFilterUnderline0 = null;
    private View expenseFilterUnderline1 = null;
    private View expenseFilterUnderline2 = null;
    private View expenseFilterUnderline3 = null;
    private View expenseFilterUnderline4 = null;
    private View expenseFilterUnderline5 = null;

    /**
     * 启动页面
     * @param account 0、支出，1、收入
     */
    public static void launch(Activity act, int account) {
        // The account value travels as the "account" extra; onCreate reads it back with a default
        // of 1 (income) when the extra is absent.
        Intent intent = new Intent(act, BalanceHistoryActivity.class);
        intent.putExtra("account", account);
        act.startActivity(intent);
    }

    /**
     * 切换到收入tab
     */
    private void selectIncomeTab() {
        // 收入、支出tab
        accountType = 1;
        // Marks the income tab as selected with the tab background and red text, and turns the
        // expense tab transparent with white text; selectExpenseTab applies the same styling the
        // other way round.
        incomeTab.setBackgroundResource(R.drawable.tab_select_background);
        incomeTab.setTextColor(Color.parseColor("#f44848"));
        expenseTab.setBackgroundColor(Color.TRANSPARENT);
        expenseTab.setTextColor(Color.parseColor("#ffffff"));
        // 收入支出筛选tab
        incomeFilterPanel.setVisibility(View.VISIBLE);
        // Only the income filter row stays visible. A GONE view takes no clicks, so filterIndex
        // can only be changed from the row that matches accountType.
        expenseFilterPanel.setVisibility(View.GONE);

        {
            // Switching tabs always resets the filter to position 0 and repaints the row exactly
            // as the income filter 0 listener does: label 0 red with its underline shown, the
            // others grey with no underline.
            filterIndex = 0;
            incomeFilterLabel0.setTextColor(Color.parseColor("#F44848"));
            incomeFilterUnderline0.setVisibility(View.VISIBLE);
            incomeFilterLabel1.setTextColor(Color.parseColor("#999999"));
            incomeFilterUnderline1.setVisibility(View.GONE);
            incomeFilterLabel2.setTextColor(Color.parseColor("#999999"));
            incomeFilterUnderline2.setVisibility(View.GONE);
            incomeFilterLabel3.setTextColor(Color.parseColor("#999999"));
            incomeFilterUnderline3.setVisibility(View.GONE);
            incomeFilterLabel4.setTextColor(Color.parseColor("#999999"));
            incomeFilterUnderline4.setVisibility(View.GONE);
        }

        // Reloads from the first page for the new tab; selecting income, for example, sends
        // refresh(0, 1).
        presenter.refresh(filterIndex, accountType);
    }

    /**
     * 切换到支出tab
     */
    private void selectExpenseTab() {
        // 收入、支出tab
        accountType = 0;
        // Mirror of selectIncomeTab's styling: the expense tab gets the selected background and
        // red text, and the income tab becomes transparent with white text.
        incomeTab.setBackgroundColor(Color.TRANSPARENT);
        incomeTab.setTextColor(Color.parseColor("#ffffff"));
        expenseTab.setBackgroundResource(R.drawable.tab_select_background);
        expenseTab.setTextColor(Color.parseColor("#f44848"));
        // 收入支出筛选tab
        incomeFilterPanel.setVisibility(View.GONE);
        // Hiding the income row keeps its taps from changing filterIndex while accountType is 0.
        expenseFilterPanel.setVisibility(View.VISIBLE);
        {
            // Resets the expense filter to position 0 and greys the other five labels, so the
            // highlight always matches filterIndex after a tab switch.
            filterIndex = 0;
            expenseFilterLabel0.setTextColor(Color.parseColor("#F44848"));
            expenseFilterUnderline0.setVisibility(View.VISIBLE);
            expenseFilterLabel1.setTextColor(Color.parseColor("#999999"));
            expenseFilterUnderline1.setVisibility(View.GONE);
            expenseFilterLabel2.setTextColor(Color.parseColor("#999999"));
            expenseFilterUnderline2.setVisibility(View.GONE);
            expenseFilterLabel3.setTextColor(Color.parseColor("#999999"));
            expenseFilterUnderline3.setVisibility(View.GONE);
            expenseFilterLabel4.setTextColor(Color.parseColor("#999999"));
            expenseFilterUnderline4.setVisibility(View.GONE);
            expenseFilterLabel5.setTextColor(Color.parseColor("#999999"));
            expenseFilterUnderline5.setVisibility(View.GONE);
        }
        // Selecting expense, for example, sends refresh(0, 0).
        presenter.refresh(filterIndex, accountType);
    }

    /**
     * Handles a load-more result. It first ends the footer load with more pages still allowed,
     * then adds the page's rows after the rows already shown and redraws the list.
     */
    @Override
    public void appendItems(HistoryPage page) {
        // 加载更多
        setNoMoreData(false);
        historyAdapter.appendItems(page.items);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a refresh result. It stops the pull-down indicator, sets the adapter on the list
     * again, replaces every row with the page's list and scrolls back to the first row.
     */
    @Override
    public void showItems(HistoryPage page) {
        hideLoading();
        historyList.setAdapter(historyAdapter);
        // 刷新
        historyAdapter.setItems(page.items);
        historyAdapter.notifyDataSetChanged();
        historyList.smoothScrollToPosition(0);
    }

    /**
     * finishLoadMoreWithNoMoreData ends the current load and puts the footer into its no-more-data
     * state; finishLoadMore only ends the current load.
     */
    @Override
    public void setNoMoreData(boolean noMore) {
        if(noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData(); // 无更多数据
        } else {
            refreshLayout.finishLoadMore(); // 有更多数据
        }
    }

    /**
     * Stops only the pull-down refresh animation; a load-more in progress is ended through
     * setNoMoreData instead.
     */
    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
    }

    /**
     * Hands the adapter a new empty list instead of clearing the current one, so any list that was
     * passed earlier to setItems, such as a page's items, is left unchanged.
     */
    @Override
    public void clearItems() {
        historyAdapter.setItems(new LinkedList<>());
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the empty-list hint while rows are loading.
     */
    @Override
    public void showListLoading() {
        // 隐藏空列表图标
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the empty-list hint. It does not stop the refresh animation; hideLoading does that.
     */
    @Override
    public void finishRefresh() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The order of steps here matters. Views are looked up before any listener is attached to
     * them, and the presenter is created before the initial tab selection at the end, because
     * selectIncomeTab and selectExpenseTab call presenter.refresh at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_history);
        initTitleBar();
        // 获取账户类型
        accountType = getIntent().getIntExtra("account", 1);
        // 收入支出tab
        incomeTab = (TextView)findViewById(R.id.income_tab);
        expenseTab = (TextView)findViewById(R.id.expense_tab);
        // Any exception from these two lookups or casts is logged under the tag "ddd", and
        // onCreate carries on.
        try {
            // 收入支出筛选tab
            incomeFilterPanel = (LinearLayout) findViewById(R.id.income_filter_panel);
            expenseFilterPanel = (LinearLayout) findViewById(R.id.expense_filter_panel);
        } catch (Exception e) {
            Log.e("ddd", e.getMessage());
        }
        {
            // Each income position binds its tab row, label and underline together, using ids that
            // end in the same index 0 to 4.
            incomeFilterTab0 = findViewById(R.id.income_filter_tab0);
            incomeFilterLabel0 = findViewById(R.id.income_filter_label0);
            incomeFilterUnderline0 = findViewById(R.id.income_filter_underline0);

            incomeFilterTab1 = findViewById(R.id.income_filter_tab1);
            incomeFilterLabel1 = findViewById(R.id.income_filter_label1);
            incomeFilterUnderline1 = findViewById(R.id.income_filter_underline1);

            incomeFilterTab2 = findViewById(R.id.income_filter_tab2);
            incomeFilterLabel2 = findViewById(R.id.income_filter_label2);
            incomeFilterUnderline2 = findViewById(R.id.income_filter_underline2);

            incomeFilterTab3 = findViewById(R.id.income_filter_tab3);
            incomeFilterLabel3 = findViewById(R.id.income_filter_label3);
            incomeFilterUnderline3 = findViewById(R.id.income_filter_underline3);

            incomeFilterTab4 = findViewById(R.id.income_filter_tab4);
            incomeFilterLabel4 = findViewById(R.id.income_filter_label4);
            incomeFilterUnderline4 = findViewById(R.id.income_filter_underline4);
        }

        {
            // Expense positions 0 to 5 are bound the same way, with ids that end in their index.
            expenseFilterTab0 = findViewById(R.id.expense_filter_tab0);
            expenseFilterLabel0 = findViewById(R.id.expense_filter_label0);
            expenseFilterUnderline0 = findViewById(R.id.expense_filter_underline0);

            expenseFilterTab1 = findViewById(R.id.expense_filter_tab1);
            expenseFilterLabel1 = findViewById(R.id.expense_filter_label1);
            expenseFilterUnderline1 = findViewById(R.id.expense_filter_underline1);

            expenseFilterTab2 = findViewById(R.id.expense_filter_tab2);
            expenseFilterLabel2 = findViewById(R.id.expense_filter_label2);
            expenseFilterUnderline2 = findViewById(R.id.expense_filter_underline2);

            expenseFilterTab3 = findViewById(R.id.expense_filter_tab3);
            expenseFilterLabel3 = findViewById(R.id.expense_filter_label3);
            expenseFilterUnderline3 = findViewById(R.id.expense_filter_underline3);

            expenseFilterTab4 = findViewById(R.id.expense_filter_tab4);
            expenseFilterLabel4 = findViewById(R.id.expense_filter_label4);
            expenseFilterUnderline4 = findViewById(R.id.expense_filter_underline4);

            expenseFilterTab5 = findViewById(R.id.expense_filter_tab5);
            expenseFilterLabel5 = findViewById(R.id.expense_filter_label5);
            expenseFilterUnderline5 = findViewById(R.id.expense_filter_underline5);
        }

        // 添加收入、支出tab事件
        incomeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab click runs the full selection again even when that tab is already
                // selected, which resets the filter to position 0 and reloads the list.
                selectIncomeTab();
            }
        });

        expenseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectExpenseTab();
            }
        });

        // 收入筛选按钮事件监听器
        incomeFilterTab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every filter listener follows one pattern. It sets filterIndex to its own
                // position, paints that label #F44848 with its underline visible, paints every
                // other label in the row #999999 with its underline GONE, then refreshes with the
                // current accountType. Adding a position means adding a label and underline pair
                // to every listener in that row.
                filterIndex = 0;
                incomeFilterLabel0.setTextColor(Color.parseColor("#F44848"));
                incomeFilterUnderline0.setVisibility(View.VISIBLE);
                incomeFilterLabel1.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline1.setVisibility(View.GONE);
                incomeFilterLabel2.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline2.setVisibility(View.GONE);
                incomeFilterLabel3.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline3.setVisibility(View.GONE);
                incomeFilterLabel4.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline4.setVisibility(View.GONE);
                // On the income tab this sends refresh(0, 1).
                presenter.refresh(filterIndex, accountType);
            }
        });

        incomeFilterTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIndex = 1;
                incomeFilterLabel0.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline0.setVisibility(View.GONE);
                incomeFilterLabel1.setTextColor(Color.parseColor("#F44848"));
                incomeFilterUnderline1.setVisibility(View.VISIBLE);
                incomeFilterLabel2.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline2.setVisibility(View.GONE);
                incomeFilterLabel3.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline3.setVisibility(View.GONE);
                incomeFilterLabel4.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline4.setVisibility(View.GONE);
                // For example, tapping income filter 1 sends refresh(1, 1) and leaves only label 1
                // red.
                presenter.refresh(filterIndex, accountType);
            }
        });

        incomeFilterTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIndex = 2;
                incomeFilterLabel0.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline0.setVisibility(View.GONE);
                incomeFilterLabel1.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline1.setVisibility(View.GONE);
                incomeFilterLabel2.setTextColor(Color.parseColor("#F44848"));
                incomeFilterUnderline2.setVisibility(View.VISIBLE);
                incomeFilterLabel3.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline3.setVisibility(View.GONE);
                incomeFilterLabel4.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline4.setVisibility(View.GONE);
                // Income filter 2 sends refresh(2, 1).
                presenter.refresh(filterIndex, accountType);
            }
        });

        incomeFilterTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIndex = 3;
                incomeFilterLabel0.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline0.setVisibility(View.GONE);
                incomeFilterLabel1.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline1.setVisibility(View.GONE);
                incomeFilterLabel2.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline2.setVisibility(View.GONE);
                incomeFilterLabel3.setTextColor(Color.parseColor("#F44848"));
                incomeFilterUnderline3.setVisibility(View.VISIBLE);
                incomeFilterLabel4.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline4.setVisibility(View.GONE);
                // Income filter 3 sends refresh(3, 1).
                presenter.refresh(filterIndex, accountType);
            }
        });

        incomeFilterTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIndex = 4;
                incomeFilterLabel0.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline0.setVisibility(View.GONE);
                incomeFilterLabel1.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline1.setVisibility(View.GONE);
                incomeFilterLabel2.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline2.setVisibility(View.GONE);
                incomeFilterLabel3.setTextColor(Color.parseColor("#999999"));
                incomeFilterUnderline3.setVisibility(View.GONE);
                incomeFilterLabel4.setTextColor(Color.parseColor("#F44848"));
                incomeFilterUnderline4.setVisibility(View.VISIBLE);
                // Income filter 4 is the last income position and sends refresh(4, 1).
                presenter.refresh(filterIndex, accountType);
            }
        });

        // 支出筛选按钮事件监听器
        expenseFilterTab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expense listeners use the same pattern over six positions. accountType is 0
                // whenever this row is visible, so position 0 sends refresh(0, 0).
                filterIndex = 0;
                expenseFilterLabel0.setTextColor(Color.parseColor("#F44848"));
                expenseFilterUnderline0.setVisibility(View.VISIBLE);
                expenseFilterLabel1.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline1.setVisibility(View.GONE);
                expenseFilterLabel2.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline2.setVisibility(View.GONE);
                expenseFilterLabel3.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline3.setVisibility(View.GONE);
                expenseFilterLabel4.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline4.setVisibility(View.GONE);
                expenseFilterLabel5.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline5.setVisibility(View.GONE);
                presenter.refresh(filterIndex, accountType);
            }
        });

        expenseFilterTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIndex = 1;
                expenseFilterLabel0.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline0.setVisibility(View.GONE);
                expenseFilterLabel1.setTextColor(Color.parseColor("#F44848"));
                expenseFilterUnderline1.setVisibility(View.VISIBLE);
                expenseFilterLabel2.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline2.setVisibility(View.GONE);
                expenseFilterLabel3.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline3.setVisibility(View.GONE);
                expenseFilterLabel4.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline4.setVisibility(View.GONE);
                expenseFilterLabel5.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline5.setVisibility(View.GONE);
                // Expense filter 1 sends refresh(1, 0).
                presenter.refresh(filterIndex, accountType);
            }
        });

        expenseFilterTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIndex = 2;
                expenseFilterLabel0.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline0.setVisibility(View.GONE);
                expenseFilterLabel1.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline1.setVisibility(View.GONE);
                expenseFilterLabel2.setTextColor(Color.parseColor("#F44848"));
                expenseFilterUnderline2.setVisibility(View.VISIBLE);
                expenseFilterLabel3.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline3.setVisibility(View.GONE);
                expenseFilterLabel4.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline4.setVisibility(View.GONE);
                expenseFilterLabel5.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline5.setVisibility(View.GONE);
                // Expense filter 2 sends refresh(2, 0).
                presenter.refresh(filterIndex, accountType);
            }
        });

        expenseFilterTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIndex = 3;
                expenseFilterLabel0.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline0.setVisibility(View.GONE);
                expenseFilterLabel1.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline1.setVisibility(View.GONE);
                expenseFilterLabel2.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline2.setVisibility(View.GONE);
                expenseFilterLabel3.setTextColor(Color.parseColor("#F44848"));
                expenseFilterUnderline3.setVisibility(View.VISIBLE);
                expenseFilterLabel4.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline4.setVisibility(View.GONE);
                expenseFilterLabel5.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline5.setVisibility(View.GONE);
                // For example, tapping expense position 3 sends refresh(3, 0), with label 3 red
                // and labels 0, 1, 2, 4 and 5 grey.
                presenter.refresh(filterIndex, accountType);
            }
        });

        expenseFilterTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIndex = 4;
                expenseFilterLabel0.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline0.setVisibility(View.GONE);
                expenseFilterLabel1.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline1.setVisibility(View.GONE);
                expenseFilterLabel2.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline2.setVisibility(View.GONE);
                expenseFilterLabel3.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline3.setVisibility(View.GONE);
                expenseFilterLabel4.setTextColor(Color.parseColor("#F44848"));
                expenseFilterUnderline4.setVisibility(View.VISIBLE);
                expenseFilterLabel5.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline5.setVisibility(View.GONE);
                // Expense filter 4 sends refresh(4, 0).
                presenter.refresh(filterIndex, accountType);
            }
        });

        expenseFilterTab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 5 exists only on the expense row, so this is the only place where
                // filterIndex becomes 5.
                filterIndex = 5;
                expenseFilterLabel0.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline0.setVisibility(View.GONE);
                expenseFilterLabel1.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline1.setVisibility(View.GONE);
                expenseFilterLabel2.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline2.setVisibility(View.GONE);
                expenseFilterLabel3.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline3.setVisibility(View.GONE);
                expenseFilterLabel4.setTextColor(Color.parseColor("#999999"));
                expenseFilterUnderline4.setVisibility(View.GONE);
                expenseFilterLabel5.setTextColor(Color.parseColor("#F44848"));
                expenseFilterUnderline5.setVisibility(View.VISIBLE);
                presenter.refresh(filterIndex, accountType);
            }
        });

        // 找到空列表图标
        emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);

        // 获取refresh布局
        // 添加刷新和自动加载更多监听器
        {
            // Both gestures read filterIndex and accountType when they fire, so they always use
            // the tab and filter that are currently selected.
            refreshLayout = findViewById(R.id.refreshLayout);
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout layout) {
                    // Asks the presenter for more rows with the same filter and account as the
                    // list now shown.
                    presenter.loadMore(filterIndex, accountType);
                }

                @Override
                public void onRefresh(RefreshLayout layout) {
                    // A pull-down runs the same call as a tab or filter click, with the current
                    // selection.
                    presenter.refresh(filterIndex, accountType);
                }
            });
        }

        // 找到列表
        historyList = (ListView)findViewById(R.id.history_list);
        // The adapter starts with an empty list, so the list shows no rows until the first
        // showItems.
        historyAdapter = new HistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
        // Created after every view and listener is in place, and before the tab selection below,
        // whose refresh call needs it.
        presenter = new BalanceHistoryPresenter(this, this);

        // 按账户类型选中tab并填充数据
        if(accountType == 1) {
            selectIncomeTab();
        } else if(accountType == 0) {
            selectExpenseTab();
        }

    }
}
