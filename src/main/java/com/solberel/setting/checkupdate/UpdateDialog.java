/*
 * Displays update notes in a centred dialog. When the update button is tapped, it closes itself
 * and asks the system to open the download address with a VIEW intent. Both constructors store the
 * version, notes and address before calling init, because init reads mTips and the click handler
 * reads mUrl.
 */
package com.solberel.setting.checkupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;

public class UpdateDialog extends Dialog {

    private String mVersion = "";
    private String mTips = "";
    private String mUrl = "";

    public UpdateDialog(Context context, int theme, String version, String tips, String url) {
        super(context, theme);
        mVersion = version;
        mTips = tips;
        mUrl = url;
        init();
    }

    public UpdateDialog(Context context,String version, String tips, String url) {
        super(context);
        mVersion = version;
        mTips = tips;
        mUrl = url;
        init();
    }

    private void init() {
        setContentView(R.layout.update_dialog);
        TextView contentText = (TextView) findViewById(R.id.content);
        TextView updateBtn = (TextView) findViewById(R.id.update_btn);
        contentText.setText(mTips);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before launching, so the dialog closes whether or not an app can open
                // the address.
                dismiss();

                // startActivity throws ActivityNotFoundException when nothing can handle the
                // address, and Uri.parse throws on a null mUrl; both are swallowed here, so the
                // tap then has no visible effect.
                try {
                    Intent intent = new Intent();
                    // Same action string as Intent.ACTION_VIEW.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mUrl);
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Full-width, content-height window on a transparent background, matching the other
        // dialogs in the app.
        setCanceledOnTouchOutside(true);
        final Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
    }

}
