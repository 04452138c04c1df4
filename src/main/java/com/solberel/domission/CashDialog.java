/*
 * Shows a centered, full-width dialog with a cash amount rounded half-up to two decimals. The
 * confirm button closes it and then calls the listener given to showCash. A touch outside the
 * dialog does not close it. The layout and views are set up once in the constructor, so showCash
 * can be called again and each call replaces the listener and the text.
 */
package com.solberel.domission;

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

import java.math.BigDecimal;

public class CashDialog extends Dialog {
    private TextView confirmButton = null;
    private TextView cashText = null;
    private OnConfirmListener listener = null;

    public CashDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_cash);

        confirmButton = findViewById(R.id.btn_confirm);
        cashText = findViewById(R.id.tv_cash);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                // A null listener only closes it.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background leaves only the layout's own drawing visible, without the
        // default window background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
    }

    public void showCash(double cash, OnConfirmListener listener) {
        this.listener = listener;
        // Example: 12.345 becomes "12.345" through BigDecimal.valueOf and rounds half-up to
        // "12.35". A cash of 3 becomes "3.00".
        cashText.setText("预计获得现金" + BigDecimal.valueOf(cash).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
        super.show();
    }

    public interface OnConfirmListener {
        public abstract void onConfirm();
    }
}
