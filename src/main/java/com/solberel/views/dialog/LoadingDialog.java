/*
 * A dialog that back presses and outside taps can't cancel, showing the text given at
 * construction.
 */
package com.solberel.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.solberel.R;

/**
 * A blocking progress dialog that shows the given text.
 */
public class LoadingDialog extends Dialog {
    private final String text;

    public LoadingDialog(Context context, String text) {
        super(context);
        this.text = text;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text view exists only after setContentView inflates the layout, so the text is
        // stored in the constructor and set here.
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_text)).setText(text);
    }
}
