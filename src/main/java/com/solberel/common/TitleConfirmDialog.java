/*
 * Shows a centred, content-sized dialog with a title, a message and confirm and cancel buttons.
 * The constructor inflates the layout and caches all four views. showWithCallback fills in the
 * texts, rebinds both buttons and shows the dialog. Each click dismisses the dialog first and then
 * calls the matching method of the optional listener.
 */
package com.solberel.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solberel.R;

public class TitleConfirmDialog extends Dialog {

    private TextView title = null;
    private TextView content = null;
    private TextView confirmButton = null;
    private TextView cancelButton = null;

    public TitleConfirmDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout comes from a raw resource id and must contain all four ids looked up below.
        setContentView(2131427443);
        title = (TextView)findViewById(R.id.title);
        content = (TextView)findViewById(R.id.content);
        confirmButton = (TextView)findViewById(R.id.confirm_button);
        cancelButton = (TextView)findViewById(R.id.cancel_button);

        // Taps outside the dialog are ignored, but the back key can still cancel it because
        // setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Unlike ConfirmDialog, the width wraps the content here instead of filling the screen.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Both click listeners are replaced on every call, so only the most recent buttonListener is
     * notified.
     */
    public void showWithCallback(String title, String content, final ButtonListener buttonListener) {
        this.title.setText(title);
        this.content.setText(content);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed by the time the callback runs, so a callback
                // that throws still leaves it closed.
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onCancel();
                }
            }
        });

        super.show();
    }

    public interface ButtonListener {
        void onCancel();
        void onConfirm();
    }
}
