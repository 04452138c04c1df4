/*
 * Shows a leaderboard screen with four tabs, a three-place podium, a list for the remaining places
 * and a row for the current user. onCreate binds the views, reads the starting rank type from the
 * launch intent and selects the matching tab. Each tab selector restyles the tab strip, stores the
 * type in rankType, relabels headers and units, then asks RankPresenter to load. Results arrive
 * through the RankView callbacks, chiefly onRankLoaded, which resets the podium, moves the first
 * three entries onto it, hands the rest to RankAdapter and fills the self row. rankType is the
 * shared state that picks labels, score formatting and adapter mode.
 */
package com.solberel.rank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.TipDialog;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.upload.OssUploader;
import com.solberel.util.StringUtils;
import com.solberel.views.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements RankView so the presenter created in onCreate can push results, list clears and the
 * empty self row back into this screen.
 */
public class RankActivity extends BaseActivity implements RankView {

    /**
     * Stays null until the end of onCreate, so no tab selector may run before it is assigned: each
     * one calls into it.
     */
    private RankPresenter presenter = null;

    private ListView rankList;
    private RankAdapter adapter;

    //前三名
    private TextView rank1Income = null;
    private TextView rank1Score = null;
    private TextView rank1Name = null;
    private CircleImageView rank1Avatar = null;

    private TextView rank2Income = null;
    private TextView rank2Score = null;
    private TextView rank2Name = null;
    private CircleImageView rank2Avatar = null;

    private TextView rank3Income = null;
    private TextView rank3Score = null;
    private TextView rank3Name = null;
    private CircleImageView rank3Avatar = null;

    /**
     * Shown by onRankLoaded for a null result or a non-zero code, and hidden again once a result
     * with entries arrives.
     */
    private RelativeLayout emptyView = null;

    /**
     * Holds the current user's own row; hidden when the result carries no self entry, shown by
     * showEmptySelf or by a result with a self entry.
     */
    private LinearLayout selfContainer = null;
    private TextView selfIncome = null;
    private TextView selfRank = null;
    private TextView selfScore = null;
    private TextView selfName = null;
    private CircleImageView selfAvatar = null;

    private RelativeLayout tabCommission = null;
    private RelativeLayout tabApprentice = null;
    private RelativeLayout tabSpend = null;

    private RelativeLayout tabWin = null;

    private TextView tabTextCommission = null;
    private TextView tabTextApprentice = null;
    private TextView tabTextSpend = null;
    private TextView tabTextWin = null;

    private View tabLineCommission = null;
    private View tabLineApprentice = null;
    private View tabLineSpend = null;
    private View tabLineWin = null;

    private TextView headerTitle1 = null;
    private TextView headerTitle2 = null;
    private TextView headerTitle3 = null;
    private TextView headerTitle = null;

    private ImageView helpButton = null;

    private TextView unitText1 = null;
    private TextView unitText2 = null;
    private TextView unitText3 = null;
    private TextView unitText4 = null;

    /**
     * Tab type that drives the labels, the adapter mode and score formatting: 1 commission, 2
     * apprentice, 3 spend, 4 win, as set by the four selectors. The initial 2 is replaced in
     * onCreate by the intent extra.
     */
    private int rankType = 2;

    /**
     * Maps rankType to the three podium headings, the four unit labels and the list heading. For
     * example, rankType 2 gives "收徒" with unit "个", and 1 gives "获得佣金" with "元". Any value outside
     * 1 to 4 takes the last branch of each chain.
     */
    private void updateLabels() {
        if (rankType == 1) {
            headerTitle1.setText("获得佣金");
            headerTitle2.setText("获得佣金");
            headerTitle3.setText("获得佣金");
            setUnitText("元");
        } else if (rankType == 3) {
            headerTitle1.setText("消耗金额");
            headerTitle2.setText("消耗金额");
            headerTitle3.setText("消耗金额");
            setUnitText("元");
        } else if (rankType == 2) {
            headerTitle1.setText("收徒");
            headerTitle2.setText("收徒");
            headerTitle3.setText("收徒");
            setUnitText("个");
        } else if (rankType == 4) {
            headerTitle1.setText("赢取金额");
            headerTitle2.setText("赢取金额");
            headerTitle3.setText("赢取金额");
            setUnitText("元");
        } else {
            headerTitle1.setText("消耗金额");
            headerTitle2.setText("消耗金额");
            headerTitle3.setText("消耗金额");
            setUnitText("个");
        }
        if (rankType == 1) {
            headerTitle.setText("获得佣金");
        } else if (rankType == 3) {
            headerTitle.setText("消耗金额");
        } else if (rankType == 2) {
            headerTitle.setText("收徒");
        } else if (rankType == 4) {
            headerTitle.setText("赢取金额");
        } else {
            headerTitle.setText("消耗金额");
        }
    }

    /**
     * All four unit labels always show the same unit, so changing a unit means changing it here
     * for every label at once.
     */
    private void setUnitText(String unit) {
        unitText1.setText(unit);
        unitText2.setText(unit);
        unitText3.setText(unit);
        unitText4.setText(unit);
    }

    /**
     * The extra key "rank_type" must match the one read in onCreate, where a missing extra falls
     * back to 2.
     */
    public static void launch(Activity activity, int rankType) {
        Intent intent = new Intent(activity, RankActivity.class);
        intent.putExtra("rank_type", rankType);
        activity.startActivity(intent);
    }

    /**
     * Selected-tab style: the chosen tab gets 18sp, opaque white, fake bold and a visible
     * underline, and the other three get 14sp, translucent white, regular weight and a hidden
     * line. rankType is set first because updateLabels and the later onRankLoaded read it.
     */
    private void selectCommissionTab() {
        rankType = 1;
        tabTextCommission.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tabTextApprentice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextSpend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextWin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tabTextCommission.setTextColor(Color.parseColor("#ffffff"));
        tabTextApprentice.setTextColor(Color.parseColor("#80ffffff"));
        tabTextSpend.setTextColor(Color.parseColor("#80ffffff"));
        tabTextWin.setTextColor(Color.parseColor("#80ffffff"));

        tabTextCommission.getPaint().setFakeBoldText(true);
        tabTextApprentice.getPaint().setFakeBoldText(false);
        tabTextSpend.getPaint().setFakeBoldText(false);
        tabTextWin.getPaint().setFakeBoldText(false);

        tabLineCommission.setVisibility(View.VISIBLE);
        tabLineApprentice.setVisibility(View.GONE);
        tabLineSpend.setVisibility(View.GONE);
        tabLineWin.setVisibility(View.GONE);

        // Must follow the rankType assignment, otherwise the headings would still show the
        // previous tab's labels while the new load is pending.
        updateLabels();
        presenter.loadCommissionRank();
    }

    /**
     * Same styling pattern with the fourth tab highlighted and rankType 4, which gives "赢取金额"
     * headings in "元".
     */
    private void selectWinTab() {
        rankType = 4;
        tabTextCommission.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextApprentice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextSpend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextWin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        tabTextCommission.setTextColor(Color.parseColor("#80ffffff"));
        tabTextApprentice.setTextColor(Color.parseColor("#80ffffff"));
        tabTextSpend.setTextColor(Color.parseColor("#80ffffff"));
        tabTextWin.setTextColor(Color.parseColor("#ffffff"));

        tabTextCommission.getPaint().setFakeBoldText(false);
        tabTextApprentice.getPaint().setFakeBoldText(false);
        tabTextSpend.getPaint().setFakeBoldText(false);
        tabTextWin.getPaint().setFakeBoldText(true);

        tabLineCommission.setVisibility(View.GONE);
        tabLineApprentice.setVisibility(View.GONE);
        tabLineSpend.setVisibility(View.GONE);
        tabLineWin.setVisibility(View.VISIBLE);

        updateLabels();
        presenter.loadDiscipleRank();
    }

    /**
     * Same styling pattern with the spend tab highlighted and rankType 3, so scores are shown with
     * two decimals.
     */
    private void selectSpendTab() {
        rankType = 3;
        tabTextCommission.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextApprentice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextSpend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tabTextWin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tabTextCommission.setTextColor(Color.parseColor("#80ffffff"));
        tabTextApprentice.setTextColor(Color.parseColor("#80ffffff"));
        tabTextSpend.setTextColor(Color.parseColor("#ffffff"));
        tabTextWin.setTextColor(Color.parseColor("#80ffffff"));

        tabTextCommission.getPaint().setFakeBoldText(false);
        tabTextApprentice.getPaint().setFakeBoldText(false);
        tabTextSpend.getPaint().setFakeBoldText(true);
        tabTextWin.getPaint().setFakeBoldText(false);

        tabLineCommission.setVisibility(View.GONE);
        tabLineApprentice.setVisibility(View.GONE);
        tabLineSpend.setVisibility(View.VISIBLE);
        tabLineWin.setVisibility(View.GONE);

        updateLabels();
        presenter.loadConsumptionRank();
    }

    /**
     * Same styling pattern with the apprentice tab highlighted and rankType 2, the only type whose
     * scores are shown as whole numbers.
     */
    private void selectApprenticeTab() {
        rankType = 2;
        tabTextCommission.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextApprentice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tabTextSpend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTextWin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tabTextCommission.setTextColor(Color.parseColor("#80ffffff"));
        tabTextApprentice.setTextColor(Color.parseColor("#ffffff"));
        tabTextSpend.setTextColor(Color.parseColor("#80ffffff"));
        tabTextWin.setTextColor(Color.parseColor("#80ffffff"));

        tabTextCommission.getPaint().setFakeBoldText(false);
        tabTextApprentice.getPaint().setFakeBoldText(true);
        tabTextSpend.getPaint().setFakeBoldText(false);
        tabTextWin.getPaint().setFakeBoldText(false);

        tabLineCommission.setVisibility(View.GONE);
        tabLineApprentice.setVisibility(View.VISIBLE);
        tabLineSpend.setVisibility(View.GONE);
        tabLineWin.setVisibility(View.GONE);

        updateLabels();
        presenter.loadWinningRank();
    }

    /**
     * Handles every load result. It relabels, resets all three podium slots to placeholders, then
     * fills them from the result. The reset stops a shorter list from leaving stale entries from
     * an earlier tab: if the last load had three entries and this one has one, slots two and three
     * show "0.00", "0", "虚位以待" and the default avatar.
     */
    @Override
    public void onRankLoaded(RankResult result) {
        //默认值
        updateLabels();
        if (rankType == 1) {
            headerTitle1.setText("获得佣金");
            headerTitle2.setText("获得佣金");
            headerTitle3.setText("获得佣金");
            setUnitText("元");
        } else if (rankType == 3) {
            headerTitle1.setText("消耗金额");
            headerTitle2.setText("消耗金额");
            headerTitle3.setText("消耗金额");
            setUnitText("元");
        } else if (rankType == 2) {
            headerTitle1.setText("收徒");
            headerTitle2.setText("收徒");
            headerTitle3.setText("收徒");
            setUnitText("个");
        } else if (rankType == 4) {
            headerTitle1.setText("赢取金额");
            headerTitle2.setText("赢取金额");
            headerTitle3.setText("赢取金额");
            setUnitText("元");
        } else {
            headerTitle1.setText("消耗金额");
            headerTitle2.setText("消耗金额");
            headerTitle3.setText("消耗金额");
            setUnitText("元");
        }

        // Placeholder values for an empty podium slot; each slot is filled over them only if the
        // result has an entry for it.
        rank1Income.setText("0.00");
        rank1Score.setText("0");
        rank1Name.setText("虚位以待");
        // Glide is bound to the application context, so these loads follow the application's
        // lifecycle rather than this activity's.
        Glide.with(getApplicationContext()).load(R.drawable.default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank1Avatar);

        rank2Income.setText("0.00");
        rank2Score.setText("0");
        rank2Name.setText("虚位以待");
        Glide.with(getApplicationContext()).load(R.drawable.default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank2Avatar);

        rank3Income.setText("0.00");
        rank3Score.setText("0");
        rank3Name.setText("虚位以待");
        Glide.with(getApplicationContext()).load(R.drawable.default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank3Avatar);

        // A null result or a non-zero code shows the empty view, and a list with entries hides it
        // again. Code 0 with an empty list only clears the adapter and leaves the podium
        // placeholders, the self row and the empty view as they were.
        if (result != null && result.code == 0) {
            // This is the result's own list, so the remove(0) calls below change it in place. Once
            // the top entries are moved out, the same list is passed to the adapter.
            List<RankResult.RankItem> orderList = result.rankingList;
            if (orderList != null && orderList.size() != 0) {
                emptyView.setVisibility(View.GONE);
                List<RankResult.RankItem> top3List = new ArrayList<>();
                // Moves min(3, size) entries off the front of the list. With five entries, ranks 1
                // to 3 go to top3List and orderList keeps ranks 4 and 5 for the list view. With
                // two entries, both move out and the adapter receives an empty list.
                if (orderList.size() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        top3List.add(orderList.remove(0));
                    }
                } else {
                    int size = orderList.size();
                    for (int i = 0; i < size; i++) {
                        top3List.add(orderList.remove(0));
                    }
                }
                //填充前3名
                for (int i = 0; i < top3List.size(); i++) {
                    RankResult.RankItem item = top3List.get(i);
                    if (i == 0) {
                        // Income is shown with the float's default string, so 12.5 appears as
                        // "12.5". The self row, by contrast, rounds to two places.
                        rank1Income.setText(item.income + "");
                        // Apprentice scores are cast to int, which truncates: 7.9 shows as "7".
                        // Other types round half-up to two places, so 3.5 shows as "3.50".
                        if (rankType == 2) {
                            rank1Score.setText((int)item.score + "");
                        } else {
                            rank1Score.setText(new BigDecimal(item.score).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        }
                        rank1Name.setText(item.nickName + "");
                        // A failed avatar load falls back to the default drawable, and the image
                        // is circle-cropped like the placeholders.
                        Glide.with(getApplicationContext()).load(item.avatar)
                                .error(R.drawable.default_avatar)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank1Avatar);
                    } else if (i == 1) {
                        rank2Income.setText(item.income + "");
                        if (rankType == 2) {
                            rank2Score.setText((int)item.score + "");
                        } else {
                            rank2Score.setText(new BigDecimal(item.score).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        }
                        rank2Name.setText(item.nickName + "");
                        Glide.with(getApplicationContext()).load(item.avatar)
                                .error(R.drawable.default_avatar)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank2Avatar);
                    } else if (i == 2) {
                        rank3Income.setText(item.income + "");
                        if (rankType == 2) {
                            rank3Score.setText((int)item.score + "");
                        } else {
                            rank3Score.setText(new BigDecimal(item.score).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        }
                        rank3Name.setText(item.nickName + "");
                        Glide.with(getApplicationContext()).load(item.avatar)
                                .error(R.drawable.default_avatar)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rank3Avatar);
                    }
                }
                // The mode is set before the items and the refresh, so the adapter draws the new
                // rows for the current tab type.
                adapter.setMode(rankType);
                adapter.setItems(orderList);
                adapter.notifyDataSetChanged();

                // 填充自己的名次
                if (result.self == null) {
                    selfContainer.setVisibility(View.GONE);
                } else {
                    selfContainer.setVisibility(View.VISIBLE);
                    if (rankType == 2) {
                        // The same rule as the podium: an integer for apprentice counts, two
                        // rounded decimals for the other types.
                        selfScore.setText((int) result.self.score + "");
                    } else {
                        selfScore.setText(new BigDecimal(result.self.score).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    }
                    selfIncome.setText(new BigDecimal(result.self.income).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    // A rank of 0 is displayed as "999+"; for example, rank 0 shows "999+" and
                    // rank 42 shows "42".
                    selfRank.setText((result.self.rank == 0? "999+": (result.self.rank + "")));
                    // The displayed name comes from local prefs, not from the result: the nickname
                    // first, then getWxNickName, then the user id as text when both are empty.
                    if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getNickName())) {
                        selfName.setText(UserPrefs.getInstance(this).getNickName());
                    } else if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getWxNickName())) {
                        selfName.setText(UserPrefs.getInstance(this).getWxNickName());
                    } else {
                        selfName.setText(String.valueOf(UserPrefs.getInstance(this).getUserId()));
                    }
                    // The avatar also comes from UserPrefs, with the default drawable as the error
                    // fallback.
                    Glide.with(getApplicationContext())
                            .load(UserPrefs.getInstance(this).getAvatar())
                            .error(R.drawable.default_avatar)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(selfAvatar);
                }
                if (rankType == 1) {
                    headerTitle.setText("获得佣金");
                } else if (rankType == 3) {
                    headerTitle.setText("消耗金额");
                } else if (rankType == 2) {
                    headerTitle.setText("收徒");
                } else if (rankType == 4) {
                    headerTitle.setText("赢取金额 ");
                } else {
                    headerTitle.setText("消耗金额");
                }
                // Returns early so the empty view, hidden above, is not shown again by the final
                // statement.
                return;
            }
            adapter.setItems(new ArrayList<>());
            adapter.notifyDataSetChanged();
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties only the list; the podium, the self row and the empty view keep whatever they last
     * showed.
     */
    @Override
    public void clearList() {
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the self row with zero income and "暂无" as the rank. selfScore is left untouched, so it
     * keeps its previous text. The name uses the same fallback order as in onRankLoaded.
     */
    @Override
    public void showEmptySelf() {
        selfContainer.setVisibility(View.VISIBLE);
        selfIncome.setText("0.00");
        selfRank.setText("暂无");
        if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getNickName())) {
            selfName.setText(UserPrefs.getInstance(this).getNickName());
        } else if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getWxNickName())) {
            selfName.setText(UserPrefs.getInstance(this).getWxNickName());
        } else {
            selfName.setText(String.valueOf(UserPrefs.getInstance(this).getUserId()));
        }
        // The request manager is taken from the application context, as elsewhere on this screen.
        RequestManager requestManager = Glide.with(getApplicationContext());
        OssUploader uploader = OssUploader.getInstance(this);
        String avatar = UserPrefs.getInstance(this).getAvatar();
        uploader.identity(avatar);
        requestManager.load(avatar)
                .error(R.drawable.default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(selfAvatar);
    }

    /**
     * Order matters: content view first, then the intent type, all view bindings, listeners and
     * the adapter, and only then the presenter and the initial tab selection. Selecting a tab
     * touches the views and the presenter and triggers the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        initTitleBar();

        // A missing "rank_type" extra starts on type 2.
        rankType = getIntent().getIntExtra("rank_type", 2);

        unitText1 = (TextView) findViewById(R.id.unit_text1);
        unitText2 = (TextView) findViewById(R.id.unit_text2);
        unitText3 = (TextView) findViewById(R.id.unit_text3);
        unitText4 = (TextView) findViewById(R.id.unit_text4);

        helpButton = (ImageView) findViewById(R.id.help_button);
        // The help button opens a TipDialog with the fixed ranking rules text; it does not depend
        // on the current tab.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog(RankActivity.this)
                        .showWithMessage("排行榜规则", "推广榜：推广榜以每周有效收徒（完成过任务的徒弟）的数量进行排名，排名上榜的用户可获得额外的现金奖励，每周一凌晨1点发奖\n\n" +
                                "接单榜：接单榜每周通过审核的任务数量进行排名，排名上榜的用户可获得额外的现金奖励，每周一凌晨1点发奖\n\n\n" +
                                "游戏榜：游戏榜以每周玩游戏赢取的金额进行排名，排名上榜的用户可获得额外的现金奖励，每周一晨1点发奖");
            }
        });

        rankList = (ListView) findViewById(R.id.rank_list);
        headerTitle = (TextView) findViewById(R.id.header_title);

        headerTitle1 = (TextView) findViewById(R.id.header_title_1);
        headerTitle2 = (TextView) findViewById(R.id.header_title_2);
        headerTitle3 = (TextView) findViewById(R.id.header_title_3);

        rank1Income = (TextView) findViewById(R.id.income_1);
        rank2Income = (TextView) findViewById(R.id.income_2);
        rank3Income = (TextView) findViewById(R.id.income_3);

        rank1Score = (TextView) findViewById(R.id.score_1);
        rank2Score = (TextView) findViewById(R.id.score_2);
        rank3Score = (TextView) findViewById(R.id.score_3);

        rank1Name = (TextView) findViewById(R.id.user_name_1);
        rank2Name = (TextView) findViewById(R.id.user_name_2);
        rank3Name = (TextView) findViewById(R.id.user_name_3);
        rank1Avatar = (CircleImageView) findViewById(R.id.user_pic_1);
        rank2Avatar = (CircleImageView) findViewById(R.id.user_pic_2);
        rank3Avatar = (CircleImageView) findViewById(R.id.user_pic_3);

        selfRank = (TextView) findViewById(R.id.self_rank);
        selfIncome = (TextView) findViewById(R.id.self_income);
        selfScore = (TextView) findViewById(R.id.self_score);
        selfName = (TextView) findViewById(R.id.self_user_name);
        selfAvatar = (CircleImageView) findViewById(R.id.self_user_pic);

        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        selfContainer = (LinearLayout) findViewById(R.id.self_container);
        tabCommission = (RelativeLayout) findViewById(R.id.tab_commission);
        tabApprentice = (RelativeLayout) findViewById(R.id.tab_apprentice);
        tabSpend = (RelativeLayout) findViewById(R.id.tab_spend);
        tabWin = (RelativeLayout) findViewById(R.id.tab_win);

        tabTextCommission = (TextView) findViewById(R.id.tab_text_commission);
        tabTextApprentice = (TextView) findViewById(R.id.tab_text_apprentice);
        tabTextSpend = (TextView) findViewById(R.id.tab_text_spend);
        tabTextWin = (TextView) findViewById(R.id.tab_text_win);
        tabLineCommission = (View) findViewById(R.id.tab_line_commission);
        tabLineApprentice = (View) findViewById(R.id.tab_line_apprentice);
        tabLineSpend = (View) findViewById(R.id.tab_line_spend);
        tabLineWin = (View) findViewById(R.id.tab_line_win);

        // Each tab click runs its selector, which restyles the tabs and starts a fresh load, even
        // when the tab is already selected.
        tabCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCommissionTab();
            }
        });

        tabApprentice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectApprenticeTab();
            }
        });

        tabSpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSpendTab();
            }
        });

        tabWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWinTab();
            }
        });

        // The adapter receives the intent's type before any data arrives; onRankLoaded sets the
        // mode again for each result.
        adapter = new RankAdapter(this);
        adapter.setMode(rankType);
        rankList.setAdapter(adapter);

        // Runs only after the heading and unit views are bound above, since updateLabels writes to
        // them.
        updateLabels();

        // Created just before the tab selection below, which calls into it.
        presenter = new RankPresenter(this);
        // An unknown type opens the commission tab, and selectCommissionTab then overwrites
        // rankType with 1.
        if (rankType == 1) {
            selectCommissionTab();
        } else if (rankType == 3) {
            selectSpendTab();
        } else if (rankType == 2) {
            selectApprenticeTab();
        } else if (rankType == 4) {
            selectWinTab();
        } else {
            selectCommissionTab();
        }
    }
}
