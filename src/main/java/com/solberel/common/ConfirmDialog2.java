package com.solberel.common;

import android.content.Context;

/**
 * The confirm dialog as the chat, help and login screens call it: button texts first, then the
 * message with its listener, which shows the dialog.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public interface ConfirmListener extends ButtonListener {
    }

    public ConfirmDialog2(Context context) {
        super(context);
    }

    public void setNegativeButton(String text) {
        setCancelText(text);
    }

    public void setPositiveButton(String text) {
        setConfirmText(text);
    }

    public void setMessage(String message, ConfirmListener listener) {
        showWithCallback(message, listener);
    }

    public void showDialog(String message, ConfirmListener listener) {
        showWithCallback(message, listener);
    }
}
