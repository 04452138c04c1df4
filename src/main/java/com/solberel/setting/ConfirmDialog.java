/*
 * A two-button confirmation dialog. The constructor inflates the layout and sizes the window.
 * showWithListener wires both buttons to one listener before showing, so each tap dismisses the
 * dialog first and then reports which button was pressed.
 */
package com.solberel.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;

/** 带取消和确认按钮的对话框 */
public class ConfirmDialog extends Dialog {

	private TextView cancelButton;
	private TextView confirmButton;

	public ConfirmDialog(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_confirm);

		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		confirmButton = (TextView) findViewById(R.id.confirm_btn);

		// Tapping outside cancels the dialog without calling the listener, because only the two
		// buttons are wired to it.
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Colour 0 is fully transparent, so only the layout's own background is drawn inside the
		// full-width window.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.CENTER);
	}

	/** 显示对话框并设置按钮回调监听器 */
	public void showWithListener(final ConfirmListener listener) {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});

		super.show();
	}

	public interface ConfirmListener {
		public void onConfirm();
		public void onCancel();
	}
}
