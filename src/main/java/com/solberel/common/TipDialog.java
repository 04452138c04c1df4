/*
 * Shows a centred, content-sized notice with a title, a message and a close icon. The constructor
 * inflates the layout and caches the views. showWithMessage fills in both texts, binds the close
 * icon to dismiss and then shows the dialog.
 */
package com.solberel.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solberel.R;

public class TipDialog extends Dialog {

    private TextView title = null;
    private TextView content = null;
    private ImageView closeButton = null;


    public TipDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout comes from a raw resource id and must contain the title, content and
        // close_button ids used below.
        setContentView(2131427442);

        title = (TextView)findViewById(R.id.title);
        content = (TextView)findViewById(R.id.content);
        closeButton = (ImageView)findViewById(R.id.close_button);

        // Only the close icon or the back key closes the dialog; taps outside it are ignored.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // Both dimensions wrap the content, unlike ConfirmDialog, which fills the screen width.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.CENTER);

    }

    public void showWithMessage(String title, String content) {
        // this. is required because the parameters shadow the view fields of the same names.
        this.title.setText(title);
        this.content.setText(content);

        // The click handler is rebound on every show; it only dismisses the dialog and reports
        // nothing back.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        super.show();
    }

}
