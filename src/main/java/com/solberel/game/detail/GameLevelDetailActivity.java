/*
 * Shows the user's level page: nickname, avatar, points, a row of ten level buttons, a progress
 * bar and the reward bonus text for a chosen level. The user's level, points and nickname are read
 * from UserManager once, when the activity is constructed. onCreate binds the views, fills the "my
 * level" section, then asks LevelInfoPresenter for the level table. The presenter answers through
 * showLevelInfoList, which shows the user's own level and wires each level button to
 * showLevelInfo. Tapping a button then redraws the detail section, highlight line, scroll position
 * and progress bar for that level.
 */
package com.solberel.game.detail;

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
import com.solberel.game.introduction.GameLevelIntroduceActivity;
import com.solberel.level.levelup.LevelUpActivity;
import com.solberel.views.CircleImageView;

public class GameLevelDetailActivity extends BaseActivity implements LevelInfoView {
    /**
     * The user's own level. It picks which list item is shown first and decides whether a viewed
     * level's bonus counts as already owned.
     */
    private int level;
    /**
     * The user's points. They feed the points label and the progress bar for whichever level is
     * being viewed.
     */
    private double experiencePoints;
    private String nickName;
    private LevelInfoPresenter presenter;
    /**
     * Label for the level currently viewed, which can differ from level_my_img, the label for the
     * user's own level.
     */
    private TextView levelImgView;
    private TextView levelIntroduceBtn;
    private HorizontalScrollView scrollView;

    private TextView nickNameView;
    private TextView experienceView;
    private CircleImageView headImgView;
    private ProgressBar progressBar;
    private TextView levelStartTextView;
    private TextView levelEndTextView;
    private TextView levelUpBtn;

    public GameLevelDetailActivity () {
        this.levelImgView = null;
        this.presenter = null;
        this.scrollView = null;
        this.nickNameView = null;
        this.headImgView = null;
        this.experienceView = null;
        this.progressBar = null;
        this.levelStartTextView = null;
        this.levelEndTextView = null;
        this.levelIntroduceBtn = null;
        this.levelUpBtn = null;

        // These three values are a snapshot taken at construction. No method here rereads them, so
        // changes in UserManager show only on a new launch.
        this.level = UserManager.getInstance(this).getLevel();
        this.experiencePoints = UserManager.getInstance(this).getExperience();
        this.nickName = UserManager.getInstance(this).getNickName();


    }
    /**
     * Hides both bonus panels so that showLevelInfo can make exactly one of them visible again.
     */
    private void hidePrivilegeViews() {
        ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.GONE);
        findViewById(R.id.lv_layout).setVisibility(View.GONE);
    }

    /**
     * Clears the highlight line under all ten buttons; callers then show the line for one level
     * only, so at most one is visible.
     */
    private void hideAllLevelButtonLines() {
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
    }

    /**
     * Redraws the detail section for one level. The branches differ only in the label, the
     * highlight line and the bonus text: levels 1–4 show the no-bonus text, 5–9 the 1% text, and
     * 10 the 10% text. For a level outside 1..10 no branch runs, but the scroll and progress bar
     * still update.
     */
    private void showLevelInfo(LevelInfoListBean.LevelInfoItem levelInfoItem) {
        if (levelInfoItem.level == 1) {
            levelImgView.setText("LV1");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            // The start label pairs this level with its minimum points, and the end label pairs
            // the next level with the maximum. For example, level 3 with min 200 and max 500 shows
            // "LV3 200" and "LV4 500".
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv1_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            // When the user's level is at or above the viewed level, the owned panel all_had is
            // shown. Otherwise lv_layout shows the bonus the viewed level would give; for example,
            // a level-4 user viewing level 6 sees the 1% text.
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("无奖励加成");
            }
        } else if (levelInfoItem.level == 2) {
            levelImgView.setText("LV2");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv2_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("无奖励加成");
            }
        } else if (levelInfoItem.level == 3) {
            levelImgView.setText("LV3");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv3_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("无奖励加成");
            }
        } else if (levelInfoItem.level == 4) {
            levelImgView.setText("LV4");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv4_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("无奖励加成");
            }
        } else if (levelInfoItem.level == 5) {
            levelImgView.setText("LV5");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv5_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
            }
        } else if (levelInfoItem.level == 6) {
            levelImgView.setText("LV6");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv6_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
            }
        } else if (levelInfoItem.level == 7) {
            levelImgView.setText("LV7");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv7_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
            }
        } else if (levelInfoItem.level == 8) {
            levelImgView.setText("LV8");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv8_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
            }
        } else if (levelInfoItem.level == 9) {
            levelImgView.setText("LV9");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            levelEndTextView.setText("LV" + (levelInfoItem.level + 1) + " " + levelInfoItem.maxExperience);
            hideAllLevelButtonLines();
            findViewById(R.id.lv9_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
            }
        } else if (levelInfoItem.level == 10) {
            levelImgView.setText("LV10");
            nickNameView.setText(nickName + "·" + levelInfoItem.title);
            levelStartTextView.setText("LV" + levelInfoItem.level + " " + levelInfoItem.minExperience);
            // Level 10 has no next level, so the end label is left blank.
            levelEndTextView.setText("");
            hideAllLevelButtonLines();
            findViewById(R.id.lv10_btn_line).setVisibility(View.VISIBLE);
            hidePrivilegeViews();
            if (level >= levelInfoItem.level) {
                ((LinearLayout) findViewById(R.id.all_had)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.lv_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lv_privilege)).setText("游戏奖励额外加成10%（多赚10%）");
            }
        }


        // The scroll runs for every item, including a level outside 1..10 that matched no branch
        // above.
        scrollToLevel(levelInfoItem.level);

        // Percentage of the way from the viewed level's minimum to its maximum, rounded up. With
        // min 100 and max 300, 150 points give 50/200*100 = 25, and 151 points give 25.5, shown as
        // 26. Because it always uses the user's own points, a higher level yields a negative value
        // and a lower one a value over 100, which ProgressBar clamps to its range.
        progressBar.setProgress((int) Math.ceil((experiencePoints - levelInfoItem.minExperience) / (levelInfoItem.maxExperience - (double) levelInfoItem.minExperience) * 100.0));
    }


    /**
     * Posted to the scroll view's queue so it runs after the current UI work, such as the layout
     * set up in onCreate, rather than against an unmeasured view.
     */
    private void scrollToLevel(final int levelNum) {
        // Keep the selected level button roughly in view, two slots from the left edge
        scrollView.post(new Runnable() {
            @Override
            public void run() {

                // The offset is one px152 slot per level beyond 3. Level 5 scrolls 2 slots; levels
                // 1 to 3 give zero or a negative offset, which smoothScrollTo keeps at the start.
                int diffPixelY = getResources().getDimensionPixelSize(R.dimen.px152) * (levelNum - 3);
                scrollView.smoothScrollTo(diffPixelY, 0);
            }
        });
    }


    /**
     * Opens this page on top of the given activity; no extras are passed, because everything is
     * read from UserManager.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GameLevelDetailActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Called by the presenter with the level table. An item whose level equals the user's level is
     * drawn straight away, and each item is bound to the button with its number. The loop variable
     * is final, so each listener keeps its own item. Items outside 1..10 get no button, a repeated
     * level replaces the earlier listener, and if no item matches the user's level, the detail
     * section keeps its layout defaults until a tap.
     */
    @Override
    public void showLevelInfoList(LevelInfoListBean result) {
        for (final LevelInfoListBean.LevelInfoItem item : result.items) {

            if (item.level == level) {
                // Drawn before the button is bound, so the initial detail section uses the same
                // item the button will later redraw.
                showLevelInfo(item);
            }

            if (item.level == 1) {
                ((LinearLayout) findViewById(R.id.lv1_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });

            } else if (item.level == 2) {
                ((LinearLayout) findViewById(R.id.lv2_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            } else if (item.level == 3) {
                ((LinearLayout) findViewById(R.id.lv3_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            } else if (item.level == 4) {
                ((LinearLayout) findViewById(R.id.lv4_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            } else if (item.level == 5) {
                ((LinearLayout) findViewById(R.id.lv5_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            } else if (item.level == 6) {
                ((LinearLayout) findViewById(R.id.lv6_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            } else if (item.level == 7) {
                ((LinearLayout) findViewById(R.id.lv7_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            } else if (item.level == 8) {
                ((LinearLayout) findViewById(R.id.lv8_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            } else if (item.level == 9) {
                ((LinearLayout) findViewById(R.id.lv9_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            } else if (item.level == 10) {
                ((LinearLayout) findViewById(R.id.lv10_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelInfo(item);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below; without it those lookups find no views.
        setContentView(R.layout.activity_game_level_detail);
        this.initTitleBar();
        scrollView = findViewById(R.id.horizontal);
        // The presenter is created before any request is made; loadLevelInfo is only called at the
        // end of onCreate.
        presenter = new LevelInfoPresenter(this, this);
        levelImgView = findViewById(R.id.level_img);
        nickNameView = findViewById(R.id.nick_name);
        headImgView = findViewById(R.id.head_img);
        experienceView = findViewById(R.id.experience);
        progressBar = findViewById(R.id.progress);
        levelStartTextView = findViewById(R.id.level_start_text);
        levelEndTextView = findViewById(R.id.level_end_text);
        levelIntroduceBtn = findViewById(R.id.level_introduce_btn);
        levelUpBtn = findViewById(R.id.to_levelup_btn);

        // An empty or null avatar URL falls back to the bundled default image; both paths are
        // cropped to a circle.
        if (TextUtils.isEmpty(UserManager.getInstance(this).headImgUrl)) {
            Glide.with(this).load(R.drawable.default_head_img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImgView);
        } else {
            Glide.with(this).load(UserManager.getInstance(this).headImgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImgView);
        }

        nickNameView.setText(nickName);
        // experiencePoints is a double, so the label shows a decimal, for example "120.0".
        experienceView.setText("当前" + experiencePoints + "积分");
        levelIntroduceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLevelIntroduceActivity.launchIntroduce(GameLevelDetailActivity.this);
            }
        });
        levelUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelUpActivity.start(GameLevelDetailActivity.this);
            }
        });


        // Fills the "my level" section from the user's level with the same bonus tiers as
        // showLevelInfo, and highlights the user's button before any data arrives. A level outside
        // 1..10 leaves this section as the layout defines it.
        if (level == 1) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV1");
            hideAllLevelButtonLines();
            findViewById(R.id.lv1_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("无奖励加成");
        } else if (level == 2) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV2");
            hideAllLevelButtonLines();
            findViewById(R.id.lv2_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("无奖励加成");
        } else if (level == 3) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV3");
            hideAllLevelButtonLines();
            findViewById(R.id.lv3_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("无奖励加成");
        } else if (level == 4) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV4");
            hideAllLevelButtonLines();
            findViewById(R.id.lv4_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("无奖励加成");
        } else if (level == 5) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV5");
            hideAllLevelButtonLines();
            findViewById(R.id.lv5_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
        } else if (level == 6) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV6");
            hideAllLevelButtonLines();
            findViewById(R.id.lv6_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
        } else if (level == 7) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV7");
            hideAllLevelButtonLines();
            findViewById(R.id.lv7_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
        } else if (level == 8) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV8");
            hideAllLevelButtonLines();
            findViewById(R.id.lv8_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
        } else if (level == 9) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV9");
            hideAllLevelButtonLines();
            findViewById(R.id.lv9_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("游戏奖励额外加成1%（多赚1%）");
        } else if (level == 10) {
            ((TextView) findViewById(R.id.level_my_img)).setText("LV10");
            hideAllLevelButtonLines();
            findViewById(R.id.lv10_btn_line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lv_my_privilege)).setText("游戏奖励额外加成10%（多赚10%）");
        }

        // Called last so that every field used by showLevelInfoList and showLevelInfo is already
        // assigned when the presenter answers.
        presenter.loadLevelInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
