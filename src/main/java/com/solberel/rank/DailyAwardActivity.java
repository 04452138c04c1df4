/*
 * Shows a leaderboard that switches between a daily board (today or yesterday) and a history
 * board, asking RankPresenter for data and drawing what it hands back through the RankView
 * callbacks. rankType holds the current board; it decides which presenter call runs and how
 * labels, scores and the adapter mode are drawn. onRankLoaded moves up to three entries out of the
 * received list into fixed podium views and gives the rest to RankAdapter. Follow toggles start
 * from podium buttons or list rows, and onFollowResult sends each answer back to its origin
 * through pendingTopThreeFollows. presenter is created in onCreate before any switch method runs
 * and is released in onDestroy.
 */
package com.solberel.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.challenge.ChallengeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.RuleDialog;
import com.solberel.shop.ShopActivity;
import com.solberel.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日挑战
 */
public class DailyAwardActivity extends BaseActivity implements RankView {
    /**
     * Intent extra read once in onCreate; when it is absent the screen opens on the daily board.
     */
    public static final String EXTRA_RANK_TYPE = "rank_type";

    /**
     * Values kept in rankType. onCreate turns any value other than RANK_TYPE_HISTORY into the
     * daily board, and only showYesterdayRank ever sets RANK_TYPE_YESTERDAY.
     */
    public static final int RANK_TYPE_DAILY = 5;
    public static final int RANK_TYPE_HISTORY = 6;
    public static final int RANK_TYPE_YESTERDAY = 7;

    /**
     * onActivityResult acts only when both the request code and the result code match these two
     * values.
     */
    public static final int REQUEST_SUBSCRIBE = 0x111;
    public static final int RESULT_SUBSCRIBED = 0x123;

    /**
     * Null until onCreate builds it; the switch methods and click handlers call it, so they must
     * not run before that.
     */
    private RankPresenter presenter = null;

    private ListView rankListView;
    private RankAdapter rankAdapter;
    private TextView rank1RewardText = null;
    private TextView rank1CompleteNumText = null;
    private TextView rank1NameText = null;
    private CircleImageView rank1HeadImg = null;

    private TextView rank2RewardText = null;
    private TextView rank2CompleteNumText = null;
    private TextView rank2NameText = null;
    private CircleImageView rank2HeadImg = null;

    private TextView rank3RewardText = null;
    private TextView rank3CompleteNumText = null;
    private TextView rank3NameText = null;
    private CircleImageView rank3HeadImg = null;

    private TextView firstAttentionBtn;
    private TextView secondAttentionBtn;
    private TextView thirdAttentionBtn;

    private RelativeLayout errorView = null;
    private LinearLayout selfContainer = null;
    private TextView selfRewardText = null;
    private TextView selfRankText = null;
    private TextView selfValueText = null;
    private TextView selfNameText = null;
    private CircleImageView selfHeadImg = null;

    private TextView rank1Label = null;
    private TextView rank2Label = null;
    private TextView rank3Label = null;
    private TextView selfLabel = null;
    private ImageView titleTipIcon = null;

    private TextView unit1Text = null;
    private TextView unit2Text = null;
    private TextView unit3Text = null;
    private TextView unit4Text = null;

    private TextView rank1RewardLabel;
    private TextView rank2RewardLabel;
    private TextView rank3RewardLabel;

    private TextView dailyChallengeBtn = null;// 每日挑战
    private TextView historyBtn = null;// 历史挑战
    private TextView challengeBtn = null;// 去挑战
    private TextView titleInfoText = null;
    private TextView toolTipBtn = null;
    private int rankType = RANK_TYPE_DAILY;

    private TextView todayBtn = null;
    private TextView yesterdayBtn = null;
    private TextView weekRankBtn = null;
    /**
     * Read from SharedPreferences in onCreate; false means the one-time tool tip button is still
     * shown.
     */
    private Boolean toolTipShown = null;
    /**
     * Origin of the most recent follow request (true for podium, false for list row).
     * onFollowResult falls back to it only when pendingTopThreeFollows has no entry for the user.
     */
    private boolean isTopThreeClick = false;
    /**
     * Maps a user id to whether its pending follow request came from the podium. The entry is
     * removed when the result arrives, and a second click on the same user before then overwrites
     * the first origin.
     */
    private final Map<String, Boolean> pendingTopThreeFollows = new HashMap<>();

    /**
     * Always opens the daily board, the same as startWithRankType with RANK_TYPE_DAILY.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, DailyAwardActivity.class);
        intent.putExtra(EXTRA_RANK_TYPE, RANK_TYPE_DAILY);
        context.startActivity(intent);
    }

    /**
     * Any int is accepted, but onCreate routes every value except RANK_TYPE_HISTORY to
     * switchToDaily, so a yesterday value opens on today's board.
     */
    public static void startWithRankType(Activity context, int rankType) {
        Intent intent = new Intent(context, DailyAwardActivity.class);
        intent.putExtra(EXTRA_RANK_TYPE, rankType);
        context.startActivity(intent);
    }

    /**
     * rankType is set before refreshTitles because refreshTitles picks its label text from it. The
     * day switch is hidden because the history board has no today/yesterday choice.
     */
    private void switchToHistory() {
        findViewById(R.id.day_switch).setVisibility(View.GONE);
        rankType = RANK_TYPE_HISTORY;
        refreshTitles();
        presenter.loadHistory();
    }

    /**
     * Resets to today: the today button is hidden and the yesterday button shown. The argument 1
     * is the one the today path passes to loadRank; the yesterday path passes 0.
     */
    private void switchToDaily() {
        findViewById(R.id.day_switch).setVisibility(View.VISIBLE);
        todayBtn.setVisibility(View.GONE);
        yesterdayBtn.setVisibility(View.VISIBLE);
        rankType = RANK_TYPE_DAILY;
        refreshTitles();
        presenter.loadRank(1);
    }

    /**
     * Sends the opposite of the current state: "0" requests value 1, and any other string
     * (including "1" or null) requests value 0. For example, subscribed "1" leads to follow(id, 0,
     * position).
     */
    private void requestFollow(String subscribed, String memUserId, int position) {
        if ("0".equals(subscribed)) {
            presenter.follow(memUserId, 1, position);
        } else {
            presenter.follow(memUserId, 0, position);
        }
    }

    @Override
    public void hideSelfContainer() {
        selfContainer.setVisibility(View.GONE);
    }

    /**
     * Returns early on the history board, so follow changes made in the shop screen are not
     * applied there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (rankType == DailyAwardActivity.RANK_TYPE_HISTORY) {
            return;
        }
        if (requestCode == REQUEST_SUBSCRIBE && resultCode == RESULT_SUBSCRIBED) {
            // The shop screen returns the new subscribed state, the row position and whether it
            // was opened from the podium; position defaults to 0 when missing.
            String subscribed = data.getStringExtra("subscribed");
            // 修改用户关注状态
            int position = data.getIntExtra("subscribedPosition", 0);
            boolean isClickTopThree = data.getBooleanExtra("isClickTopThree", false);
            if (!android.text.TextUtils.isEmpty(subscribed)) {
                // Podium views are bound only inside onRankLoaded, so a podium change reloads the
                // whole board instead of patching one view. Only daily or yesterday can be current
                // here, and yesterday reloads with 0.
                if (isClickTopThree) {
                    if (rankType == RANK_TYPE_DAILY) {
                        presenter.loadRank(1);
                    } else {
                        presenter.loadRank(0);
                    }
                } else if (rankAdapter != null && rankAdapter.getCount() > position) {
                    // 判断当前页面的position是否存在
                    rankAdapter.updateItem(position, Integer.valueOf(subscribed));
                }
            }
        }
    }

    /**
     * Order matters: every view must be bound, and initAdapter and refreshTitles run, before the
     * switch methods call the presenter. rankType is read first so the adapter starts in the
     * matching mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_award);

        initTitleBar();

        rankType = getIntent().getIntExtra(EXTRA_RANK_TYPE, RANK_TYPE_DAILY);
        unit1Text = (TextView) findViewById(R.id.unit_1);
        unit2Text = (TextView) findViewById(R.id.unit_2);
        unit3Text = (TextView) findViewById(R.id.unit_3);
        unit4Text = (TextView) findViewById(R.id.unit_4);
        rank1RewardLabel = (TextView) findViewById(R.id.rank1_reward_label);
        rank2RewardLabel = (TextView) findViewById(R.id.rank2_reward_label);
        rank3RewardLabel = (TextView) findViewById(R.id.rank3_reward_label);

        firstAttentionBtn = findViewById(R.id.tv_add_attention_first);
        secondAttentionBtn = findViewById(R.id.tv_add_attention_second);
        thirdAttentionBtn = findViewById(R.id.tv_add_attention_third);
        historyBtn = (TextView) findViewById(R.id.history_btn);
        dailyChallengeBtn = (TextView) findViewById(R.id.daily_challenge_btn);
        challengeBtn = (TextView) findViewById(R.id.challenge_btn);
        titleInfoText = (TextView) findViewById(R.id.title_info);
        toolTipBtn = (TextView) findViewById(R.id.tool_tip_btn);
        titleTipIcon = findViewById(R.id.title_tip);
        todayBtn = findViewById(R.id.today_btn);
        yesterdayBtn = findViewById(R.id.yesterday_btn);
        weekRankBtn = findViewById(R.id.week_rank_btn);

        titleTipIcon = (ImageView) findViewById(R.id.title_tip);
        // The preference file and the key share one name. Once onToolTipClick stores true, the tip
        // button stays hidden on every later launch.
        SharedPreferences sharedPref = getSharedPreferences("daily_award_tool_tip_showed", Context.MODE_PRIVATE);
        toolTipShown = sharedPref.getBoolean("daily_award_tool_tip_showed", false);
        if (!toolTipShown) {
            toolTipBtn.setVisibility(View.VISIBLE);
        }
        titleTipIcon.setOnClickListener(this::showRankRules);
        toolTipBtn.setOnClickListener(v -> onToolTipClick(sharedPref, v));

        rankListView = (ListView) findViewById(R.id.list_view);

        selfLabel = (TextView) findViewById(R.id.self_label);
        rank1Label = (TextView) findViewById(R.id.rank_1_label);
        rank2Label = (TextView) findViewById(R.id.rank_2_label);
        rank3Label = (TextView) findViewById(R.id.rank_3_label);
        rank1RewardText = (TextView) findViewById(R.id.rank_1_reward);
        rank2RewardText = (TextView) findViewById(R.id.rank_2_reward);
        rank3RewardText = (TextView) findViewById(R.id.rank_3_reward);
        rank1CompleteNumText = (TextView) findViewById(R.id.rank_1_complete_num);
        rank2CompleteNumText = (TextView) findViewById(R.id.rank_2_complete_num);
        rank3CompleteNumText = (TextView) findViewById(R.id.rank_3_complete_num);
        rank1NameText = (TextView) findViewById(R.id.rank_1_name);
        rank2NameText = (TextView) findViewById(R.id.rank_2_name);
        rank3NameText = (TextView) findViewById(R.id.rank_3_name);
        rank1HeadImg = (CircleImageView) findViewById(R.id.rank_1_head_img);
        rank2HeadImg = (CircleImageView) findViewById(R.id.rank_2_head_img);
        rank3HeadImg = (CircleImageView) findViewById(R.id.rank_3_head_img);

        selfRankText = (TextView) findViewById(R.id.rank);
        selfRewardText = (TextView) findViewById(R.id.reward);
        selfValueText = (TextView) findViewById(R.id.value);
        selfNameText = (TextView) findViewById(R.id.name);
        selfHeadImg = (CircleImageView) findViewById(R.id.head_img);
        errorView = (RelativeLayout) findViewById(R.id.err_view);
        selfContainer = (LinearLayout) findViewById(R.id.self_container);

        initAdapter();
        refreshTitles();

        // Must come before switchToDaily or switchToHistory, since both call the presenter right
        // away.
        presenter = new RankPresenter(this);
        if (rankType == RANK_TYPE_DAILY) {
            switchToDaily();

        } else if (rankType == RANK_TYPE_HISTORY) {
            switchToHistory();

        } else {
            switchToDaily();
        }

        historyBtn.setOnClickListener(this::showHistoryRank);

        dailyChallengeBtn.setOnClickListener(this::showDailyRank);

        challengeBtn.setOnClickListener(this::openChallenge);

        // The switch above leaves rankType at either DAILY or HISTORY, so this branch picks the
        // title and button set for whichever board is showing.
        if (rankType == RANK_TYPE_DAILY) {
            titleInfoText.setText("天天擂台");
            dailyChallengeBtn.setVisibility(View.GONE);
            historyBtn.setVisibility(View.VISIBLE);
            todayBtn.setVisibility(View.INVISIBLE);
            yesterdayBtn.setVisibility(View.VISIBLE);
        } else {
            titleInfoText.setText("历史大神榜");
            dailyChallengeBtn.setVisibility(View.VISIBLE);
            historyBtn.setVisibility(View.GONE);
        }

        todayBtn.setOnClickListener(this::showTodayRank);

        yesterdayBtn.setOnClickListener(this::showYesterdayRank);

        weekRankBtn.setOnClickListener(this::openWeekRank);
    }

    /**
     * commit() writes synchronously, so the flag is on disk before the handler returns.
     */
    private void onToolTipClick(SharedPreferences sharedPref, View v) {
        toolTipBtn.setVisibility(View.GONE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("daily_award_tool_tip_showed", true);
        editor.commit();
    }

    private void showHistoryRank(View v) {
        dailyChallengeBtn.setVisibility(View.VISIBLE);
        titleInfoText.setText("历史大神榜");
        historyBtn.setVisibility(View.GONE);
        switchToHistory();
    }

    /**
     * switchToDaily runs last and sets todayBtn to GONE, so the INVISIBLE set here is replaced at
     * once.
     */
    private void showDailyRank(View v) {
        rankType = RANK_TYPE_DAILY;
        titleInfoText.setText("天天擂台");
        dailyChallengeBtn.setVisibility(View.INVISIBLE);
        historyBtn.setVisibility(View.VISIBLE);
        todayBtn.setVisibility(View.INVISIBLE);
        yesterdayBtn.setVisibility(View.VISIBLE);
        switchToDaily();
    }

    private void openChallenge(View v) {
        ChallengeActivity.start(this);
    }

    /**
     * Switches back to today without calling refreshTitles; the labels keep the daily wording they
     * already have.
     */
    private void showTodayRank(View v) {
        todayBtn.setVisibility(View.GONE);
        yesterdayBtn.setVisibility(View.VISIBLE);
        rankType = RANK_TYPE_DAILY;
        presenter.loadRank(1);
    }

    /**
     * refreshTitles has no branch for RANK_TYPE_YESTERDAY, so the labels keep the daily text set
     * before the switch.
     */
    private void showYesterdayRank(View v) {
        todayBtn.setVisibility(View.VISIBLE);
        yesterdayBtn.setVisibility(View.GONE);
        rankType = RANK_TYPE_YESTERDAY;
        presenter.loadRank(0);
    }

    private void openWeekRank(View v) {
        RankActivity.launch(this, 1);
    }

    private void showRankRules(View view) {
        RuleDialog ruleDialog = new RuleDialog(this);
        ruleDialog.show("上榜规则",
                "天天擂台：按照用户当天做任务数量由多到少排序\n\n历史大神榜：选取近期活跃用户，按照用户做单所获得的收益由大到小排序\n\n注：点头像可以看到他们做了哪些单子，并关注跟随他们吧！");
    }

    /**
     * Releases the presenter after the base class teardown; presenter is non-null here because
     * onCreate always creates it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * The mode set here only covers the first load; onRankLoaded sets it again from rankType on
     * every successful load.
     */
    private void initAdapter() {
        rankAdapter = new RankAdapter(this);
        rankAdapter.setMode(rankType);
        rankListView.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(this::onRankItemClick);
    }

    /**
     * Every slot is first reset to placeholder text, the default avatar, no click handler and a
     * hidden follow button, so nothing from an earlier board stays behind when fewer than three
     * entries return.
     */
    @Override
    public void onRankLoaded(RankResult rankResult) {
        refreshTitles();
        rank1RewardText.setText("0.00");
        rank1CompleteNumText.setText("0");
        rank1NameText.setText("虚位以待");
        Integer defaultHeadImg = R.drawable.default_head_img;
        Glide.with(getApplicationContext()).load(defaultHeadImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank1HeadImg);

        rank2RewardText.setText("0.00");
        rank2CompleteNumText.setText("0");
        rank2NameText.setText("虚位以待");
        Glide.with(getApplicationContext()).load(defaultHeadImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank2HeadImg);

        rank3RewardText.setText("0.00");
        rank3CompleteNumText.setText("0");
        rank3NameText.setText("虚位以待");
        Glide.with(getApplicationContext()).load(defaultHeadImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank3HeadImg);
        findViewById(R.id.rank1_root_view).setOnClickListener(null);
        findViewById(R.id.rank2_root_view).setOnClickListener(null);
        findViewById(R.id.rank3_root_view).setOnClickListener(null);
        firstAttentionBtn.setVisibility(View.GONE);
        secondAttentionBtn.setVisibility(View.GONE);
        thirdAttentionBtn.setVisibility(View.GONE);

        // A null result, a non-zero code or an empty list shows the error view and returns. The
        // list rows are left as they were; clearRankList is the separate way to empty them.
        if (rankResult == null || rankResult.code != 0
                || rankResult.rankingList==null||rankResult.rankingList.size()==0 ) {
            errorView.setVisibility(View.VISIBLE);
            return;

        } else {
            errorView.setVisibility(View.GONE);
        }

        List<RankResult.RankItem> rankItems = rankResult.rankingList;

        if (rankItems == null || rankItems.size() == 0) {
            rankAdapter.setItems(new ArrayList<RankResult.RankItem>());
            rankAdapter.notifyDataSetChanged();

        } else {
            // remove(0) takes entries out of rankResult.rankingList itself, so the adapter later
            // gets only rank 4 onward. For example, 5 entries give a full podium and 2 rows; 2
            // entries fill two podium slots, leave the third as a placeholder and give an empty
            // list.
            List<RankResult.RankItem> topRanks = new ArrayList<RankResult.RankItem>();
            if (rankItems.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    RankResult.RankItem item = rankItems.remove(0);
                    topRanks.add(item);
                }
            } else {
                int times = rankItems.size();
                for (int i = 0; i < times; i++) {
                    RankResult.RankItem item = rankItems.remove(0);
                    topRanks.add(item);
                }
            }
            for (int i = 0; i < topRanks.size(); i++) {
                RankResult.RankItem item = topRanks.get(i);
                // Tells the shop screen which board the tap came from.
                String pageSource = rankType == RANK_TYPE_HISTORY ? "HistoryAward" : "DailyAward";

                if (i == 0) {
                    findViewById(R.id.rank2_root_view).setOnClickListener(view -> this.openShopForRank2(item, pageSource, view));
                } else if (i == 1) {
                    findViewById(R.id.rank1_root_view).setOnClickListener(view -> this.openShopForRank1(item, pageSource, view));
                } else if (i == 2) {
                    findViewById(R.id.rank3_root_view).setOnClickListener(view -> this.openShopForRank3(item, pageSource, view));
                }

                // The history board caps the count at "100+" when score is over 100 (100.0 shows
                // "100", 150 shows "100+"). The daily board casts to int, which truncates, so 12.9
                // shows "12".
                if (i == 0) {
                    rank1RewardText.setText("" + item.income);
                    if (rankType == RANK_TYPE_HISTORY) {
                        if (item.score > 100) {
                            rank1CompleteNumText.setText("100+");
                        } else {
                            rank1CompleteNumText.setText(""+(int)item.score);
                        }
                    } else {
                        rank1CompleteNumText.setText("" + (int)item.score);
                    }
                    rank1NameText.setText("" + item.nickName);
                    Glide.with(getApplicationContext()).load(item.avatar).error(R.drawable.default_head_img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank1HeadImg);

                } else if (i == 1) {
                    rank2RewardText.setText("" + item.income);
                    if (rankType == RANK_TYPE_HISTORY) {
                        if (item.score > 100) {
                            rank2CompleteNumText.setText("100+");
                        } else {
                            rank2CompleteNumText.setText(""+(int)item.score);
                        }
                    } else {
                        rank2CompleteNumText.setText("" + (int)item.score);
                    }
                    rank2NameText.setText("" + item.nickName);
                    Glide.with(getApplicationContext()).load(item.avatar).error(R.drawable.default_head_img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank2HeadImg);

                } else if (i == 2) {
                    rank3RewardText.setText("" + item.income);
                    if (rankType == RANK_TYPE_HISTORY) {
                        if (item.score > 100) {
                            rank3CompleteNumText.setText("100+");
                        } else {
                            rank3CompleteNumText.setText(""+(int)item.score);
                        }
                    } else {
                        rank3CompleteNumText.setText("" + (int)item.score);
                    }
                    rank3NameText.setText("" + item.nickName);
                    Glide.with(getApplicationContext()).load(item.avatar).error(R.drawable.default_head_img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank3HeadImg);
                }
                // Binds the podium follow button for slot i; an empty subscribed value keeps it
                // hidden.
                updateTopThreeFollow(item.subscribed, item.userId + "", i);
            }
            // The mode is set again because rankType may have changed since the adapter was
            // created.
            rankAdapter.setMode(rankType);
            rankAdapter.setItems(rankItems);
            rankAdapter.notifyDataSetChanged();

            if (rankResult.self == null) {
                selfContainer.setVisibility(View.GONE);

            } else {
                selfContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps podium slots 0 to 2 onto their buttons; any other position is ignored.
     */
    private void updateTopThreeFollow(String subscribed, String memUserId, int position) {
        if (position == 0) {
            bindFollowButton(firstAttentionBtn, subscribed, memUserId, position);
        } else if (position == 1) {
            bindFollowButton(secondAttentionBtn, subscribed, memUserId, position);
        } else if (position == 2) {
            bindFollowButton(thirdAttentionBtn, subscribed, memUserId, position);
        }
    }

    /**
     * The podium origin is recorded before the request so that onFollowResult can send the result
     * back to the podium button instead of a list row.
     */
    private void onTopThreeFollowClick(final String subscribed, final String memUserId, final int position, View view) {
        isTopThreeClick = true;
        pendingTopThreeFollows.put(memUserId, true);
        this.requestFollow(subscribed, memUserId, position);
    }

    /**
     * position is the adapter row index, which onFollowResult later passes to
     * rankAdapter.updateItem.
     */
    private void onRankItemClick(RankResult.RankItem rankItem, int position) {
        isTopThreeClick = false;
        pendingTopThreeFollows.put(rankItem.userId + "", false);
        this.requestFollow(rankItem.subscribed, rankItem.userId + "", position);
    }

    @Override
    public void clearRankList() {
        rankAdapter.setItems(new ArrayList<RankResult.RankItem>());
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String err) {
        this.showToast(err);
    }

    /**
     * Only DAILY and HISTORY have branches; they differ only in the reward label and the self
     * label, and both set every unit to the same text.
     */
    private void refreshTitles() {
        if (rankType == RANK_TYPE_DAILY) {
            rank1Label.setText("完成任务");
            rank2Label.setText("完成任务");
            rank3Label.setText("完成任务");
            rank1RewardLabel.setText("奖");
            rank2RewardLabel.setText("奖");
            rank3RewardLabel.setText("奖");

            setUnits("个");
            selfLabel.setText("获得佣金");

        } else if (rankType == RANK_TYPE_HISTORY) {
            rank1Label.setText("完成任务");
            rank2Label.setText("完成任务");
            rank3Label.setText("完成任务");
            rank1RewardLabel.setText("提现");
            rank2RewardLabel.setText("提现");
            rank3RewardLabel.setText("提现");

            setUnits("个");
            selfLabel.setText("完成任务");
        }
    }

    /**
     * value 1 means a follow and anything else an unfollow. For example, a podium tap on user "42"
     * stores "42"→true; when value 1 returns, the entry is removed and slot position is rebound as
     * "已关注".
     */
    @Override
    public void onFollowResult(int value, String memUserId, int position) {
        if (value == 1) {
            this.showToast("关注成功");
        } else {
            this.showToast("取消关注成功");
        }

        Boolean topThree = pendingTopThreeFollows.remove(memUserId);
        // With no stored entry for this user, the origin of the most recent click decides where
        // the result goes.
        if (topThree != null ? topThree : isTopThreeClick) {
            updateTopThreeFollow(value + "", memUserId, position);
        } else {
            rankAdapter.updateItem(position, value);
        }
    }

    /**
     * Each podium opener passes its own fixed index, the user's id, name and current subscribed
     * state to ShopActivity, along with the page source.
     */
    private void openShopForRank1(final RankResult.RankItem item, final String pageSource, View view) {
        ShopActivity.launchForSubscribe(DailyAwardActivity.this, item.userId + "", item.memName, item.subscribed, 1, true, pageSource);
    }

    private void openShopForRank2(final RankResult.RankItem item, final String pageSource, View view) {
        ShopActivity.launchForSubscribe(DailyAwardActivity.this, item.userId + "", item.memName, item.subscribed, 0, true, pageSource);
    }

    private void openShopForRank3(final RankResult.RankItem item, final String pageSource, View view) {
        ShopActivity.launchForSubscribe(DailyAwardActivity.this, item.userId + "", item.memName, item.subscribed, 2, true, pageSource);
    }

    /**
     * A null or empty state hides the button. "1" shows the followed text and any other value
     * shows the follow prompt. The listener captures the state at bind time, so onFollowResult
     * rebinds it with the new value, and the next click then sends the opposite request.
     */
    private void bindFollowButton(TextView button, String isSubscribed, String memUserId, int position) {
        if (android.text.TextUtils.isEmpty(isSubscribed)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            if ("1".equals(isSubscribed)) {
                button.setText("已关注");
            } else {
                button.setText("+关注");
            }
            button.setOnClickListener(view -> onTopThreeFollowClick(isSubscribed, memUserId, position, view));
        }
    }

    /**
     * Gives all four unit labels the same text.
     */
    private void setUnits(String unit) {
        unit1Text.setText(unit);
        unit2Text.setText(unit);
        unit3Text.setText(unit);
        unit4Text.setText(unit);
    }
}
