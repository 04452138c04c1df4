/*
 * Shows the signed-in user's level as a header and a horizontal row of level entries from 0 to 12,
 * and shows details for whichever level is selected. onCreate binds the views, fills the avatar,
 * nickname and score from UserManager, marks the user's own level in the header row, and finally
 * asks LevelDetailPresenter for level data. That data comes back through showLevelList, which
 * shows the user's current level and gives each level button a click listener. Each click calls
 * showLevelItem, which rewrites the shared labels, the underline, the content panel, the scroll
 * position and the progress bar. Level, score and nickname are read once into fields and used by
 * every later call.
 */
package com.solberel.level.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.bean.LevelInfoListBean;
import com.solberel.common.BaseActivity;
import com.solberel.common.user.UserManager;
import com.solberel.level.introduction.LevelIntroduceActivity;
import com.solberel.level.levelup.LevelUpActivity;
import com.solberel.views.CircleImageView;

/**
 * The activity is the LevelInfoView it hands to its presenter, so it must be a fully built
 * activity, with onCreate already run, before any level list can be drawn.
 */
public class LevelDetailActivity extends BaseActivity implements LevelInfoView {

    private TextView levelImgView = null; // 等级
    private LevelDetailPresenter presenter = null; // 等级presenter
    private HorizontalScrollView levelScroll = null; // 等级列表滚动条
    private TextView nickNameView = null; // 昵称
    private CircleImageView headImgView = null; // 头像
    private TextView experienceView = null; // 经验值
    private ProgressBar levelProgress = null; // 进度条
    private TextView levelStartView = null; // 进度条左侧等级描述
    private TextView levelEndView = null; // 进度条右侧等级描述
    private TextView introduceButton = null; // 等级介绍
    private TextView levelUpButton = null; // 提升等级

    /**
     * These three values are read once, when the activity object is created, and are never read
     * again. A level or score that changes while the screen is open is not shown until a new
     * instance is launched.
     */
    private int currentLevel = UserManager.getInstance(this).getLevel();
    private double experience = UserManager.getInstance(this).getExperience();
    private String nickname = UserManager.getInstance(this).getNickname();

    /**
     * Starts the screen with a bare intent and no extras. All the user data the screen needs comes
     * from UserManager, not from the intent.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LevelDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Hides the shared "all_had" panel and the thirteen per-level panels, lv0 to lv12.
     * showLevelItem calls this before it shows exactly one of them. Without it, panels from
     * earlier selections would pile up as the user taps from level to level.
     */
    private void hideLevelLayouts() {
        // all_had is hidden here along with the per-level panels because it is one of the panels
        // showLevelItem can choose, so each reset must clear it too.
        LinearLayout linearLayout = findViewById(R.id.all_had);
        linearLayout.setVisibility(View.GONE);

        findViewById(R.id.lv0_layout).setVisibility(View.GONE);
        findViewById(R.id.lv1_layout).setVisibility(View.GONE);
        findViewById(R.id.lv2_layout).setVisibility(View.GONE);
        findViewById(R.id.lv3_layout).setVisibility(View.GONE);
        findViewById(R.id.lv4_layout).setVisibility(View.GONE);
        findViewById(R.id.lv5_layout).setVisibility(View.GONE);
        findViewById(R.id.lv6_layout).setVisibility(View.GONE);
        findViewById(R.id.lv7_layout).setVisibility(View.GONE);
        findViewById(R.id.lv8_layout).setVisibility(View.GONE);
        findViewById(R.id.lv9_layout).setVisibility(View.GONE);
        findViewById(R.id.lv10_layout).setVisibility(View.GONE);
        findViewById(R.id.lv11_layout).setVisibility(View.GONE);
        findViewById(R.id.lv12_layout).setVisibility(View.GONE);
    }

    /**
     * Clears the underline of all thirteen level buttons so only one can be shown at a time. Both
     * the header setup in onCreate and each showLevelItem call run this first and then show the
     * single line they want.
     */
    private void hideButtonLines() {
        findViewById(R.id.lv0_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv1_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv2_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv3_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv4_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv5_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv6_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv7_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv8_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv9_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv10_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv11_btn_line).setVisibility(View.GONE);
        findViewById(R.id.lv12_btn_line).setVisibility(View.GONE);
    }

    /**
     * Hides every per-level "my level" panel in the header. Only onCreate calls it, just before it
     * shows the one panel that matches the stored current level.
     */
    private void hideMyLevelLayouts() {
        findViewById(R.id.lv0_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv1_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv2_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv3_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv4_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv5_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv6_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv7_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv8_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv9_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv10_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv11_my_layout).setVisibility(View.GONE);
        findViewById(R.id.lv12_my_layout).setVisibility(View.GONE);
    }

    /**
     * Fills the detail area for one level. Every branch of the if chain does the same steps, using
     * only the view ids for its own level. It sets the "LVn" label and "nickname·secondLevelName",
     * writes the start and end text below the progress bar, and moves the underline to this
     * level's button. It then picks a panel: the shared all_had panel if the user's level is at
     * least this one, otherwise this level's own panel. A level outside 0 to 12 matches no branch,
     * so the labels and panels keep their earlier content, though the scroll and progress steps at
     * the end still run.
     */
    private void showLevelItem(final LevelInfoListBean.LevelInfoItem item) {
        // The level number is only used to choose view ids. The label and range text are built
        // from the item itself, so a new level needs both a branch here and matching layout ids.
        if (item.level == 0) {
            levelImgView.setText("LV0");
            // The nickname comes from the cached field, not from UserManager, so it matches the
            // plain nickname set in onCreate and only adds this level's second name after a middle
            // dot.
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            // The start text joins the level number and the numeric start value with a space; for
            // example, level 2 with startInformations 100 gives "LV2 100". The end text does the
            // same for the next level: it gives "LV3" followed by endInformations.
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            // The underline has to be cleared before the new one is shown; otherwise the line set
            // by onCreate or by an earlier click would stay visible next to the new one.
            hideButtonLines();
            findViewById(R.id.lv0_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            // Levels at or below the user's level share one all_had panel, while higher levels
            // each get their own panel. For example, a user at level 4 who taps level 2 sees
            // all_had, and one who taps level 6 sees lv6_layout.
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv0_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 1) {
            levelImgView.setText("LV1");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv1_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv1_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 2) {
            levelImgView.setText("LV2");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv2_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv2_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 3) {
            levelImgView.setText("LV3");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv3_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv3_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 4) {
            levelImgView.setText("LV4");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv4_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv4_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 5) {
            levelImgView.setText("LV5");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv5_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv5_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 6) {
            levelImgView.setText("LV6");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv6_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv6_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 7) {
            levelImgView.setText("LV7");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv7_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv7_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 8) {
            levelImgView.setText("LV8");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv8_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv8_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 9) {
            levelImgView.setText("LV9");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv9_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv9_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 10) {
            levelImgView.setText("LV10");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv10_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv10_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 11) {
            levelImgView.setText("LV11");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            levelEndView.setText("LV" + (item.level + 1) + " " + item.endInformations);

            hideButtonLines();
            findViewById(R.id.lv11_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv11_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (item.level == 12) {
            levelImgView.setText("LV12");
            nickNameView.setText(nickname + "·" + item.secondLevelName);
            levelStartView.setText("LV" + item.level + " " + item.startInformations);
            // The right-hand label is set to an empty string instead of keeping the previous
            // level's text, which would still be there if the user had tapped a lower level before
            // this one.
            levelEndView.setText("");

            hideButtonLines();
            findViewById(R.id.lv12_btn_line).setVisibility(View.VISIBLE);

            hideLevelLayouts();
            if (this.currentLevel >= item.level) {
                LinearLayout linearLayout = findViewById(R.id.all_had);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout = findViewById(R.id.lv12_layout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        }

        // Scrolling runs after every branch, whatever the level, so both the first display and
        // every tap move the selected button into view.
        scrollToLevel(item.level);

        // The bar shows how far the user's score has come through this level's range, as a
        // percentage rounded up. For example, with start 100, end 200 and score 150, (150 − 100) /
        // (200 − 100) × 100 = 50, and the bar is set to 50. A score of 150.2 gives 50.2, which
        // ceil makes 51. Levels the user has already passed give values above the range, and
        // higher levels give negative ones. The bar always uses the cached score, not anything in
        // the item.
        levelProgress.setProgress((int) Math.ceil((experience - item.startInformations)
                / (item.endInformations - item.startInformations) * 100));
    }

    // 等级列表自动滚动
    private void scrollToLevel(final int level) {
        // Posting to the scroll view puts off the scroll until a later pass of the main thread's
        // message queue instead of running it inside the current call. This gives pending layout a
        // chance to run first, which matters when the call comes from the first data load.
        levelScroll.post(new Runnable() {
                             public void run() {
                                 // The horizontal target is the px152 dimension, in pixels,
                                 // multiplied by (level − 3). Level 5 scrolls two of those steps
                                 // from the left edge, and level 3 scrolls to 0. Levels 0 to 2
                                 // give a negative target, which ask for the leftmost position.
                                 // Only the x value changes; y stays 0.
                                 levelScroll.smoothScrollTo(LevelDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.px152) * (level - 3), 0);
                             }
                         }
        );
    }

    /**
     * Receives the full level list. It draws the user's current level once and binds a click
     * listener to each level button that has an item. A button whose level has no item gets no
     * listener and does nothing when tapped. If no item matches the cached current level, the
     * detail area stays as the layout left it until the user taps a level.
     */
    @Override
    public void showLevelList(LevelInfoListBean levelInfoListBean) {
        // The loop variable is final so each anonymous listener captures its own item. A click
        // then shows the item that was bound to that button, not the last one in the list.
        for (final LevelInfoListBean.LevelInfoItem item : levelInfoListBean.items) {
            // The current level is shown while the loop is still running, not afterwards. If the
            // list held two items with the same level, both would be shown in turn and the later
            // one would stay on screen; the later one would also replace the earlier click
            // listener.
            if (item.level == this.currentLevel) {
                // 默认显示当前等级详情
                showLevelItem(item);
            }

            // 点击切换等级
            if (item.level == 0) {
                // The if chain maps each level number to its button id, lv0_btn to lv12_btn. Each
                // branch does the same thing: it sets a listener that replays showLevelItem for
                // the captured item. Any level outside 0 to 12 is passed over.
                LinearLayout levelBtn = findViewById(R.id.lv0_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 1) {
                LinearLayout levelBtn = findViewById(R.id.lv1_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 2) {
                LinearLayout levelBtn = findViewById(R.id.lv2_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 3) {
                LinearLayout levelBtn = findViewById(R.id.lv3_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 4) {
                LinearLayout levelBtn = findViewById(R.id.lv4_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 5) {
                LinearLayout levelBtn = findViewById(R.id.lv5_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 6) {
                LinearLayout levelBtn = findViewById(R.id.lv6_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 7) {
                LinearLayout levelBtn = findViewById(R.id.lv7_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 8) {
                LinearLayout levelBtn = findViewById(R.id.lv8_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 9) {
                LinearLayout levelBtn = findViewById(R.id.lv9_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 10) {
                LinearLayout levelBtn = findViewById(R.id.lv10_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 11) {
                LinearLayout levelBtn = findViewById(R.id.lv11_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            } else if (item.level == 12) {
                LinearLayout levelBtn = findViewById(R.id.lv12_btn);
                levelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                showLevelItem(item);
                            }
                        }
                );
            }
        }
    }

    /**
     * Setup order matters here. The layout must be set before any findViewById, the views must be
     * bound before any method that writes to them, and the level request comes last, so data that
     * arrives can find every field filled in.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_detail);

        // initTitleBar comes from BaseActivity. It is called right after setContentView so the
        // title bar views it may look up already exist.
        initTitleBar();

        this.levelScroll = (HorizontalScrollView) findViewById(R.id.horizontal);

        // The presenter gets this activity twice, in two roles. The same object is also the
        // LevelInfoView that showLevelList belongs to.
        presenter = new LevelDetailPresenter(this, this);
        this.levelImgView = findViewById(R.id.level_img);
        this.nickNameView = findViewById(R.id.nick_name);
        this.headImgView = findViewById(R.id.head_img);
        this.experienceView = findViewById(R.id.experience);
        this.levelProgress = findViewById(R.id.progress);
        this.levelStartView = findViewById(R.id.level_start_text);
        this.levelEndView = findViewById(R.id.level_end_text);
        this.introduceButton = (TextView) findViewById(R.id.level_introduce_btn);
        this.levelUpButton = (TextView) findViewById(R.id.to_levelup_btn);

        // TextUtils.isEmpty is true for both null and "". Either one loads the bundled default
        // head image instead of a URL. Both paths apply a circle crop, so the avatar looks the
        // same shape either way.
        if (TextUtils.isEmpty(UserManager.getInstance(this).headImgUrl)) {
            Glide.with(this).load(R.drawable.default_head_img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.headImgView);
        } else {
            Glide.with(this).load(UserManager.getInstance(this).headImgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.headImgView);
        }

        // The bare nickname is shown until showLevelItem runs and adds the selected level's second
        // name after it.
        this.nickNameView.setText(nickname);
        // The score is a double joined into the text, so Java shows it in Double.toString form;
        // for example, a score of 150 appears as "150.0" between the two Chinese words.
        this.experienceView.setText("当前" + experience + "信誉分");
        // Both buttons open other screens through their static start helpers, passing this
        // activity as the context. They do not finish this screen, so it is still there when the
        // user comes back.
        this.introduceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LevelIntroduceActivity.start(LevelDetailActivity.this);
            }
        });

        this.levelUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LevelUpActivity.start(LevelDetailActivity.this);
            }
        });

        // This chain marks the user's own level in the header, separately from the detail area.
        // For levels 0 to 12 it sets the level_my_img label, moves the button underline to that
        // level and shows only the matching "my" panel. A stored level outside that range matches
        // no branch, so the header keeps whatever the layout defines.
        if (currentLevel == 0) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV0");

            // The underline set here is only a starting state. When the list arrives,
            // showLevelItem for the same level clears and sets it again, and later clicks move it
            // to the tapped level.
            hideButtonLines();
            findViewById(R.id.lv0_btn_line).setVisibility(View.VISIBLE);

            // Hiding every "my" panel first keeps the header down to one panel, even though only
            // one branch can run per onCreate.
            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv0_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 1) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV1");

            hideButtonLines();
            findViewById(R.id.lv1_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv1_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 2) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV2");

            hideButtonLines();
            findViewById(R.id.lv2_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv2_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 3) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV3");

            hideButtonLines();
            findViewById(R.id.lv3_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv3_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 4) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV4");

            hideButtonLines();
            findViewById(R.id.lv4_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv4_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 5) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV5");

            hideButtonLines();
            findViewById(R.id.lv5_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv5_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 6) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV6");

            hideButtonLines();
            findViewById(R.id.lv6_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv6_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 7) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV7");

            hideButtonLines();
            findViewById(R.id.lv7_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv7_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 8) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV8");

            hideButtonLines();
            findViewById(R.id.lv8_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv8_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 9) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV9");

            hideButtonLines();
            findViewById(R.id.lv9_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv9_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 10) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV10");

            hideButtonLines();
            findViewById(R.id.lv10_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv10_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 11) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV11");

            hideButtonLines();
            findViewById(R.id.lv11_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv11_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (currentLevel == 12) {
            TextView textView = findViewById(R.id.level_my_img);
            textView.setText("LV12");

            hideButtonLines();
            findViewById(R.id.lv12_btn_line).setVisibility(View.VISIBLE);

            hideMyLevelLayouts();
            LinearLayout linearLayout = findViewById(R.id.lv12_my_layout);
            linearLayout.setVisibility(View.VISIBLE);
        }

        // The data request is made last, after every field the callbacks read has been bound and
        // the header is built. showLevelList and showLevelItem dereference levelImgView,
        // levelScroll and levelProgress without checks.
        presenter.requestLevelInfo();
    }

    /**
     * onDestroy passes straight to the base class. No listeners, posted runnables or presenter
     * references are cleared here, so anything posted earlier to levelScroll still runs under the
     * base class's lifecycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
