/*
 * Shows a centred modal message with a confirm button and a cancel button, both as text views. The
 * constructor inflates the layout and caches the three views, so setConfirmText and setCancelText
 * work any time after construction. showWithCallback sets the message, binds both buttons and then
 * shows the dialog. Each click first dismisses the dialog and then calls the matching listener
 * method, if a listener was given.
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

/**
 * Two-button dialog with a message; the confirm button maps to onConfirm and the cancel button
 * maps to onCancel.
 */
public class ConfirmDialog extends Dialog {

    private TextView content = null;
    private TextView confirmButton = null;
    private TextView cancelButton = null;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout comes from a raw resource id; the findViewById calls below need that layout
        // to contain these three ids.
        setContentView(2131427441);

        content = (TextView)findViewById(R.id.content);
        confirmButton = (TextView)findViewById(R.id.confirm_button);
        cancelButton = (TextView)findViewById(R.id.cancel_button);

        // Tapping outside does nothing, but the back key can still cancel because setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // The dialog fills the screen width and wraps its height; the transparent drawable
        // replaces the default window background.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.CENTER);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void showWithCallback(String text, final ButtonListener buttonListener) {
        content.setText(text);
        // The listeners are replaced on every call, so only the buttonListener from the latest
        // call fires.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closed when onConfirm
                // runs, even if the callback throws.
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
