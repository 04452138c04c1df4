/*
 * Shows a full-width, centered dialog with an update message, an update button and a cancel
 * button. The update button hands the stored url to the system as an ACTION_VIEW intent. The
 * cancel button and the back key follow one rule: when forceExit is true the whole process ends
 * with System.exit(0), otherwise the dialog is only dismissed. The constructor stores its
 * arguments before calling initView. This order matters because the content text and the click
 * listeners read those fields.
 */
package com.solberel.setting.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solberel.R;

public class ForceUpdateDialog extends Dialog {

    private String message = "";
    private String url = "";
    private Boolean forceExit = false;

    public ForceUpdateDialog(Context context, String title, String message, String url, Boolean forceExit) {
        super(context);
        this.message = message;
        this.url = url;
        this.forceExit = forceExit;

        // initView must run after the fields are assigned, because contentTV.setText(message)
        // reads message at this point. The listeners read url and forceExit later, when a button
        // is clicked.
        initView();
    }

    private void initView(){
        setContentView(2131427609);

        final TextView contentTV = findViewById(R.id.content);
        TextView updateButton = findViewById(2131231937);
        TextView cancelButton = findViewById(2131231616);

        contentTV.setText(message);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed after the intent starts, so it is still showing when
                // the user returns. If parsing or starting the activity throws, for example when
                // no installed app handles the url, the exception is caught and nothing else
                // happens.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The catch also calls System.exit(0), so an exception from dismiss ends the
                    // process instead of leaving the dialog up.
                    if (forceExit) {
                        System.exit(0);
                    } else {
                        dismiss();
                    }
                } catch (Exception e) {
                    System.exit(0);
                }
            }
        });

        // Touching outside does not close the dialog, so the only ways out are the two buttons and
        // the back key.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        try {
            if (forceExit) {
                System.exit(0);
            } else {
                dismiss();
            }
        } catch (Exception e) {
            System.exit(0);
        }
    }
}
