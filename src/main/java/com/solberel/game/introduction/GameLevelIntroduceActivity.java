/*
 * Shows a two-tab rules screen in which tapping one tab header makes its underline and its content
 * panel visible and hides the other tab's pair. Both click listeners toggle the same four shared
 * fields in mirrored ways, so after any tap exactly one underline and one panel are visible. Which
 * tab shows first is left to the layout, since onCreate sets no visibility itself.
 */
package com.solberel.game.introduction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class GameLevelIntroduceActivity extends BaseActivity {

    private LinearLayout earnRuleBtn = null;
    private LinearLayout punishRuleBtn = null;
    private LinearLayout earnRuleLayout = null;
    private LinearLayout punishRuleLayout = null;
    private View earnRuleBtnLine = null;
    private View punishRuleBtnLine = null;

    /**
     * Starts the screen with a plain intent carrying no extras, since onCreate reads nothing from
     * the intent.
     */
    public static void launchIntroduce(Activity activity) {
        activity.startActivity(new Intent(activity, GameLevelIntroduceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_level_introduce);

        initTitleBar();

        // These ids must exist in activity_game_level_introduce with LinearLayout types or the
        // casts fail, and the listeners below use these fields, so the lookups have to come first.
        earnRuleBtn = (LinearLayout) findViewById(R.id.earn_rule_btn);
        punishRuleBtn = (LinearLayout) findViewById(R.id.punish_rule_btn);

        earnRuleLayout = (LinearLayout) findViewById(R.id.earn_rule_layout);
        punishRuleLayout = (LinearLayout) findViewById(R.id.punish_rule_layout);

        earnRuleBtnLine = (View) findViewById(R.id.earn_rule_btn_line);
        punishRuleBtnLine = (View) findViewById(R.id.punish_rule_btn_line);

        earnRuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                earnRuleBtnLine.setVisibility(View.VISIBLE);
                punishRuleBtnLine.setVisibility(View.GONE);

                earnRuleLayout.setVisibility(View.VISIBLE);
                punishRuleLayout.setVisibility(View.GONE);
            }
        });

        punishRuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                earnRuleBtnLine.setVisibility(View.GONE);
                punishRuleBtnLine.setVisibility(View.VISIBLE);

                earnRuleLayout.setVisibility(View.GONE);
                punishRuleLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
