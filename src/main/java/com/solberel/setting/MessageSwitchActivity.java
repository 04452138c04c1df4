/*
 * Lets the user choose between enabling and disabling message notifications in a bottom-anchored
 * window. onCreate loads the stored choice into switchState, and the two rows change only that
 * field and their icons. Only the confirm button saves the choice to the user_preferences file and
 * returns it as the "switch" extra. start and finish pair custom enter and exit animations.
 * Leaving without pressing confirm stores nothing.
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

public class MessageSwitchActivity extends BaseActivity {

	private LinearLayout enableLayout;
	private LinearLayout disableLayout;

	private ImageView enableIcon;
	private ImageView disableIcon;

	private TextView confirmButton;

	/** 开关状态 0：开启 1：关闭 */
	private int switchState = 0;

	/** 读取保存的消息通知开关 */
	private int readMessageSwitch() {
		// A missing key yields 0, so a first visit shows notifications as enabled.
		SharedPreferences sharedPref = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		int state = sharedPref.getInt("msg_switch", 0);
		return state;
	}

	/** 保存消息通知开关 */
	private void saveMessageSwitch(int state) {
		SharedPreferences sharedPref = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("msg_switch", state);
		// commit writes synchronously, so the value is stored before the result is set and the
		// activity finishes. Its boolean result is ignored.
		editor.commit();
	}

	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MessageSwitchActivity.class);
		activity.startActivityForResult(intent, requestCode);
		// This is called right after the start call so that the new activity enters with the
		// dialog animation instead of the default transition.
		activity.overridePendingTransition(R.anim.dialog_enter_anim, 0);
	}

	@Override
	public void finish() {
		super.finish();

		// Overriding after super.finish replaces the default exit with the dialog exit animation
		// and no enter animation for the activity underneath.
		overridePendingTransition(0, R.anim.dialog_exit_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// Zero decor padding plus full width, content height and bottom gravity make the window
		// span the screen edge to edge, anchored at the bottom.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		setContentView(R.layout.activity_setting_messageswitch);

		// 读取消息通知开关
		switchState = readMessageSwitch();

		enableLayout = (LinearLayout) findViewById(R.id.enable_layout);
		disableLayout = (LinearLayout) findViewById(R.id.disable_layout);
		enableIcon = (ImageView) findViewById(R.id.enable_image);
		disableIcon = (ImageView) findViewById(R.id.disable_image);
		confirmButton = (TextView) findViewById(R.id.confirm_button);

		// 设置开关图标
		if (switchState == 0) {
			enableIcon.setImageResource(R.drawable.function_turn_normal);
			disableIcon.setImageResource(R.drawable.function_turn_disable);
		} else if (switchState == 1) {
			enableIcon.setImageResource(R.drawable.function_turn_disable);
			disableIcon.setImageResource(R.drawable.function_turn_normal);
		}

		// 开启
		enableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row that is already selected returns early, so the icons are only
				// reset on an actual change.
				if (switchState == 0)
					return;

				switchState = 0;
				enableIcon.setImageResource(R.drawable.function_turn_normal);
				disableIcon.setImageResource(R.drawable.function_turn_disable);
			}
		});

		// 关闭
		disableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switchState == 1)
					return;

				switchState = 1;
				enableIcon.setImageResource(R.drawable.function_turn_disable);
				disableIcon.setImageResource(R.drawable.function_turn_normal);
			}
		});

		// 确定
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存消息通知开关
				saveMessageSwitch(switchState);

				Intent intent = new Intent();
				intent.putExtra("switch", switchState);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
