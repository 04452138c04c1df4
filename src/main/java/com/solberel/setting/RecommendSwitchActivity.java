/*
 * Bottom-anchored screen that lets the user pick one of two switch values and returns the choice
 * to the caller. The value is read from the private "user_preferences" store under "msg_switch" on
 * open, changed only in memory by the two option rows, and written back and returned as
 * EXTRA_SWITCH with RESULT_OK only when confirm is pressed; leaving any other way stores nothing.
 */
package com.solberel.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class RecommendSwitchActivity extends BaseActivity {

    private int readSwitchValue() {
        SharedPreferences sharedPref = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        // A value never saved reads as MODE_ON.
        int sw = sharedPref.getInt("msg_switch", MODE_ON);
        return sw;
    }
    private void saveSwitchValue(int switchValue) {
        SharedPreferences sharedPref = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("msg_switch", switchValue);
        // commit writes synchronously, so the stored value is in place before the confirm handler
        // goes on to setResult and finish.
        editor.commit();

    }

    public static final int MODE_ON = 0;
    public static final int MODE_OFF = 1;
    public static final String EXTRA_SWITCH = "switch";

    /**
     * Started for a result so the caller receives the confirmed value; the new screen fades in and
     * the caller gets no exit animation.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RecommendSwitchActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in_150, 0);
    }

    /**
     * Confirm and back both end here, so every exit plays the fade-out instead of the default
     * transition.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_150);
    }
    private LinearLayout onButton;
    private LinearLayout offButton;
    private ImageView onRadio;
    private ImageView offRadio;
    private TextView confirmButton;

    private int currentSwitch = MODE_ON;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window attributes are set before setContentView: full width, height sized to content,
        // anchored to the bottom, and the decor padding removed so the content reaches the screen
        // edges.
        Window window = this.getWindow();
        //设置自定义大小的dialog模式
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        //获取dialog所在窗口对象
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog的宽和高
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        setContentView(R.layout.activity_recommend_switch);

        //首先检查本地配置状态
        currentSwitch = readSwitchValue();

        onButton = (LinearLayout) findViewById(R.id.on_btn);
        offButton = (LinearLayout) findViewById(R.id.off_btn);

        onRadio = (ImageView) findViewById(R.id.on_radio);
        offRadio = (ImageView) findViewById(R.id.off_radio);

        confirmButton = (TextView) findViewById(R.id.confirm_btn);

        // A stored value other than MODE_ON or MODE_OFF matches neither branch, leaving both radio
        // images as the layout defines them, and currentSwitch keeps that value until a row is
        // tapped.
        if (currentSwitch == MODE_ON) {
            onRadio.setImageResource(R.drawable.radio_btn_red_selected);
            offRadio.setImageResource(R.drawable.radio_btn_default);
        } else if (currentSwitch == MODE_OFF) {
            onRadio.setImageResource(R.drawable.radio_btn_default);
            offRadio.setImageResource(R.drawable.radio_btn_red_selected);
        }

        onButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected changes nothing.
                if (currentSwitch == MODE_ON) {
                    return;
                }
                currentSwitch = MODE_ON;
                onRadio.setImageResource(R.drawable.radio_btn_red_selected);
                offRadio.setImageResource(R.drawable.radio_btn_default);
            }
        });

        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSwitch == MODE_OFF) {
                    return;
                }

                currentSwitch = MODE_OFF;
                onRadio.setImageResource(R.drawable.radio_btn_default);
                offRadio.setImageResource(R.drawable.radio_btn_red_selected);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes before setResult and finish, so the choice persists even if the
                // caller ignores the result.
                saveSwitchValue(currentSwitch);
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_SWITCH, currentSwitch);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
}
