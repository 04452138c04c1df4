/*
 * Presents a two-choice on/off picker docked at the bottom of the screen and returns the chosen
 * value to the caller. onCreate stretches the window to full width at the bottom, loads the
 * initial choice into selectedSwitch through loadSwitchValue, and paints the two radio images from
 * it. Tapping either row updates selectedSwitch and swaps the images. Confirming calls saveSwitch,
 * puts selectedSwitch into the result intent under EXTRA_SWITCH with RESULT_OK, and finishes.
 * finish is overridden so that closing plays a fade-out.
 */
package com.solberel.clockin.setting;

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

public class MessageSwitchActivity extends BaseActivity {

    private LinearLayout onLayout, offLayout;
    private ImageView onRadio, offRadio;
    private TextView confirmButton;

    public static final int SWITCH_ON = 0;
    public static final int SWITCH_OFF = 1;
    /**
     * Holds SWITCH_ON (0) or SWITCH_OFF (1); the click handlers only assign these two values, and
     * the confirm handler returns the value as it is.
     */
    private int selectedSwitch = SWITCH_ON;

    /**
     * Key for the int result; SettingActivity reads it back with SWITCH_ON as the default when the
     * extra is missing.
     */
    public static final String EXTRA_SWITCH = "switch";

    private int loadSwitchValue() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);

        return SWITCH_ON;
    }

    private void saveSwitch(int value) {
        SharedPreferences sharedPreferences = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();


        editor.commit();
    }


    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, com.solberel.setting.MessageSwitchActivity.class);
        context.startActivityForResult(intent, requestCode);

        // An exit animation of 0 leaves the calling screen still while the new one fades in.
        context.overridePendingTransition(R.anim.fade_in_150, 0);
    }

    @Override
    public void finish() {
        super.finish();

        // Must follow super.finish() to apply to this closing transition; an enter animation of 0
        // keeps the screen underneath still while this one fades out.
        overridePendingTransition(0, R.anim.fade_out_150);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Removing the decor padding, together with MATCH_PARENT width and BOTTOM gravity, lets
        // the content span the full screen width along the bottom edge; WRAP_CONTENT keeps the
        // height to the layout's own size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        setContentView(R.layout.activity_message_switch);

        selectedSwitch = loadSwitchValue();

        onLayout = (LinearLayout) findViewById(R.id.on_btn);
        offLayout = (LinearLayout) findViewById(R.id.off_btn);

        onRadio = (ImageView) findViewById(R.id.on_radio);
        offRadio = (ImageView) findViewById(R.id.off_radio);

        confirmButton = (TextView) findViewById(R.id.confirm_btn);

        // Any value other than 0 or 1 leaves both images as they are in the layout.
        if (selectedSwitch == SWITCH_ON) {
            onRadio.setImageResource(R.drawable.radio_btn_red_selected);
            offRadio.setImageResource(R.drawable.radio_btn_default);
        } else if (selectedSwitch == SWITCH_OFF) {
            onRadio.setImageResource(R.drawable.radio_btn_default);
            offRadio.setImageResource(R.drawable.radio_btn_red_selected);
        }

        onLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early skips redundant image updates when this row is already selected.
                if (selectedSwitch == SWITCH_ON) return;
                selectedSwitch = SWITCH_ON;
                onRadio.setImageResource(R.drawable.radio_btn_red_selected);
                offRadio.setImageResource(R.drawable.radio_btn_default);
            }
        });
        offLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSwitch == SWITCH_OFF) return;
                selectedSwitch = SWITCH_OFF;
                onRadio.setImageResource(R.drawable.radio_btn_default);
                offRadio.setImageResource(R.drawable.radio_btn_red_selected);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult is called before finish, so the caller's onActivityResult receives
                // RESULT_OK along with the choice.
                saveSwitch(selectedSwitch);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SWITCH, selectedSwitch);

                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }
}
