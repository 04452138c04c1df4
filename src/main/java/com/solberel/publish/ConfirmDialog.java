/*
 * Centered dialog that shows a message with cancel and confirm buttons, each of which closes the
 * dialog and then calls the matching ButtonListener method. The constructor inflates the layout
 * and sizes the window once. showMessage then sets the text, rebinds both buttons and shows the
 * dialog, so every display goes through it.
 */
package com.solberel.publish;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.TitleConfirmDialog;

// 带左右两个按钮的确认弹窗
public class ConfirmDialog extends Dialog {

    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    public ConfirmDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * Runs from the constructor, so the views exist before showMessage touches them.
     */
    private void initView() {
        setContentView(R.layout.title_message_confirm_dialog);

        messageView = findViewById(R.id.content);
        leftButton = findViewById(R.id.cancel);
        // The confirm button is found by the resource id exactly as written in the layout.
        rightButton = findViewById(R.id.comfirm);

        // A touch outside does not close the dialog, so it ends only through a button or Back.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Sizes the window to its content; with the transparent background only the layout's own
        // shape is visible.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Each call replaces both button handlers, so only the latest callback fires; a null callback
     * leaves buttons that only dismiss.
     */
    public void showMessage(String message, final TitleConfirmDialog.ButtonListener callback) {
        messageView.setText(message);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback, so a callback that shows another dialog
                // does so after this one is gone.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        // Shows the dialog once the text and handlers are in place.
        super.show();
    }
}
